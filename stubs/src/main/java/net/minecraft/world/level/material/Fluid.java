package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/** Stand-in for Minecraft's Fluid (host code, not rebuilt here): only what the mod calls. */
public abstract class Fluid {
    protected final StateDefinition<Fluid, FluidState> stateDefinition;
    private final FluidState defaultState;

    protected Fluid() {
        StateDefinition.Builder<Fluid, FluidState> builder = new StateDefinition.Builder<>(this);
        createFluidStateDefinition(builder);
        stateDefinition = builder.create(FluidState::new);
        defaultState = stateDefinition.any();
    }

    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {}

    public final FluidState defaultFluidState() { return defaultState; }

    public boolean isSource(FluidState state) { return false; }

    /** The block placed for this fluid's state; air for the empty fluid. */
    protected BlockState createLegacyBlock(FluidState state) { return Blocks.AIR.defaultBlockState(); }

    /** The bucket holding this fluid, air when it has none. */
    public net.minecraft.world.item.Item getBucket() { return net.minecraft.world.item.Items.AIR; }
}
