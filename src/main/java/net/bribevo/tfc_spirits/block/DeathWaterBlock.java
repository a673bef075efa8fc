package net.bribevo.tfc_spirits.block;

import java.util.function.Supplier;

import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FlowingFluid;

/**
 * The death water block. It takes the fluid's holder and resolves it when the block is built, which
 * happens after the fluids are registered.
 */
public class DeathWaterBlock extends LiquidBlock {
    public DeathWaterBlock(Supplier<? extends FlowingFluid> fluid, Properties properties) {
        super(fluid.get(), properties);
    }
}
