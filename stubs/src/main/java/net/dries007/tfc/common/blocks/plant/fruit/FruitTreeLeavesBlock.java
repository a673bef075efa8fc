package net.dries007.tfc.common.blocks.plant.fruit;

import net.dries007.tfc.common.blocks.ISlowEntities;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for TerraFirmaCraft's FruitTreeLeavesBlock (host code, not rebuilt here): fruit tree leaves, slowing the entities inside it. */
public class FruitTreeLeavesBlock extends net.minecraft.world.level.block.LeavesBlock implements ISlowEntities {
    public FruitTreeLeavesBlock(Properties properties) {
        super(properties);
    }

    @Override
    public float slowEntityFactor(BlockState state) {
        return 0.4f;
    }
}
