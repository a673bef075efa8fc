package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft's BushBlock (host code, not rebuilt here): a plant that needs soil below and breaks without it. */
public class BushBlock extends Block {
    public BushBlock(Properties properties) { super(properties); }

    @Override
    protected MapCodec<? extends BushBlock> codec() { return simpleCodec(BushBlock::new); }

    /**
     * Vanilla checks the dirt tag plus farmland, but this stub checks a fixed list, so soils such
     * as mycelium or mud are refused here.
     */
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT) || state.is(Blocks.COARSE_DIRT) || state.is(Blocks.PODZOL)
                || state.is(Blocks.ROOTED_DIRT) || state.is(Blocks.FARMLAND) || state.is(Blocks.MOSS_BLOCK);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        return mayPlaceOn(level.getBlockState(below), level, below);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction dir, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        return state.canSurvive(level, pos) ? super.updateShape(state, dir, neighbour, level, pos, neighbourPos) : Blocks.AIR.defaultBlockState();
    }
}
