package net.neoforged.neoforge.fluids;

import java.util.function.Supplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/** Stand-in for NeoForge's BaseFlowingFluid (host code, not rebuilt here): only what the mod calls. */
// A fluid whose type, source/flowing forms, block and bucket come from suppliers resolved on use.
public abstract class BaseFlowingFluid extends net.minecraft.world.level.material.FlowingFluid {
    private final Properties properties;

    protected BaseFlowingFluid(Properties properties) { this.properties = properties; }

    public FluidType getFluidType() { return properties.fluidType.get(); }
    @Override public Fluid getSource() { return properties.still.get(); }
    @Override public Fluid getFlowing() { return properties.flowing.get(); }
    /** The filled bucket, or air without one. */
    public Item getBucket() { return properties.bucket == null ? Items.AIR : properties.bucket.get(); }

    /** The liquid block's state: level 0 for the source, 1 for flowing fluid. */
    @Override
    protected BlockState createLegacyBlock(FluidState state) {
        if (properties.block == null) return super.createLegacyBlock(state);
        // This stub gives level 1 to every flowing state, whereas NeoForge derives the legacy
        // level from the fluid state's amount and adds 8 when it is falling.
        return properties.block.get().defaultBlockState().setValue(LiquidBlock.LEVEL, isSource(state) ? 0 : 1);
    }

    public static class Source extends BaseFlowingFluid {
        public Source(Properties properties) { super(properties); }
        @Override public boolean isSource(FluidState state) { return true; }
    }

    public static class Flowing extends BaseFlowingFluid {
        public Flowing(Properties properties) { super(properties); }
        @Override public boolean isSource(FluidState state) { return false; }
    }

    public static class Properties {
        private final Supplier<? extends FluidType> fluidType;
        private final Supplier<? extends Fluid> still, flowing;
        private Supplier<? extends LiquidBlock> block;
        private Supplier<? extends Item> bucket;

        public Properties(Supplier<? extends FluidType> fluidType, Supplier<? extends Fluid> still, Supplier<? extends Fluid> flowing) {
            this.fluidType = fluidType;
            this.still = still;
            this.flowing = flowing;
        }

        public Properties block(Supplier<? extends LiquidBlock> block) { this.block = block; return this; }
        public Properties bucket(Supplier<? extends Item> bucket) { this.bucket = bucket; return this; }
    }
}
