package net.minecraft.world.level.material;

/** Stand-in for Minecraft's FlowingFluid (host code, not rebuilt here): a fluid with a source and a flowing form. */
public abstract class FlowingFluid extends Fluid {
    public Fluid getSource() { return this; }

    public Fluid getFlowing() { return this; }

    public FluidState getSource(boolean falling) { return getSource().defaultFluidState(); }

    @Override
    public boolean isSource(FluidState state) { return getSource() == this; }
}
