package net.bribevo.tfc_spirits.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The mushroom that marks a fairy ring. Unlike a wild mushroom it stands on any solid ground in full
 * daylight, and it never spreads.
 */
public class FairyRingMushroomBlock extends BushBlock {
    /** A mushroom's small stalk and cap. */
    private static final VoxelShape SHAPE = Block.box(5, 0, 5, 11, 6, 11);

    public FairyRingMushroomBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BushBlock> codec() {
        return simpleCodec(FairyRingMushroomBlock::new);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /** Any ground with a sturdy top holds it; light plays no part. */
    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return state.isFaceSturdy(level, pos, Direction.UP);
    }
}
