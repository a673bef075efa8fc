package net.dries007.tfc.common.blocks.plant;

import net.dries007.tfc.common.TFCTags;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for TerraFirmaCraft's PlantBlock (host code, not rebuilt here): undergrowth on TFC soil; slows walkers through its speed factor. */
public class PlantBlock extends net.minecraft.world.level.block.BushBlock {
    public PlantBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return state.is(TFCTags.Blocks.GRASS_PLANTABLE_ON) || super.mayPlaceOn(state, level, pos);
    }
}
