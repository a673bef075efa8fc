package net.dries007.tfc.common.blocks.plant.fruit;

import net.dries007.tfc.common.TFCTags;
import net.dries007.tfc.common.blocks.ISlowEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for TerraFirmaCraft's SeasonalPlantBlock (host code, not rebuilt here): a berry bush on TFC soil, slowing the entities inside it. */
public class SeasonalPlantBlock extends net.minecraft.world.level.block.BushBlock implements ISlowEntities {
    public SeasonalPlantBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return state.is(TFCTags.Blocks.GRASS_PLANTABLE_ON) || super.mayPlaceOn(state, level, pos);
    }

    @Override
    public float slowEntityFactor(BlockState state) {
        return 0.5f;
    }
}
