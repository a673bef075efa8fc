package net.minecraft.world.level.material;

import java.util.Map;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateHolder;
import net.minecraft.world.level.block.state.properties.Property;

/** Stand-in for Minecraft's FluidState (host code, not rebuilt here): only what the mod calls. */
public final class FluidState extends StateHolder<Fluid, FluidState> {
    public FluidState(Fluid owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

    public Fluid getType() { return owner; }

    public boolean isEmpty() { return owner == Fluids.EMPTY; }

    public boolean isSource() { return owner.isSource(this); }

    public BlockState createLegacyBlock() { return owner.createLegacyBlock(this); }
}
