package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Stand-in for Minecraft's IronBarsBlock (host code, not rebuilt here): a thin post (no side connections here). */
public class IronBarsBlock extends Block {
    private static final VoxelShape POST = box(7, 0, 7, 9, 16, 9);

    public IronBarsBlock(Properties properties) { super(properties); }

    @Override
    protected MapCodec<? extends IronBarsBlock> codec() { return simpleCodec(IronBarsBlock::new); }

    /**
     * Always the post; vanilla bars grow arms toward connecting neighbours.
     */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return POST; }
}
