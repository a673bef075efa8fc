package net.minecraft.world.level.block.piston;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.PistonEvent;

/**
 * Stand-in for Minecraft's PistonBaseBlock (host code, not rebuilt here): a plain piston that extends when a
 * neighbouring redstone block powers it. It posts PistonEvent.Pre (cancelling stops it), then moves the line its
 * resolver finds one step and breaks the blocks to destroy. The piston head is not simulated; losing the power
 * only retracts the state.
 */
public class PistonBaseBlock extends Block {
    public static final DirectionProperty FACING = DirectionProperty.create("facing", Direction.values());
    public static final BooleanProperty EXTENDED = BooleanProperty.create("extended");

    public PistonBaseBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(EXTENDED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, EXTENDED);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!oldState.is(this)) checkIfExtend(level, pos, state);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block from, BlockPos fromPos, boolean movedByPiston) {
        checkIfExtend(level, pos, state);
    }

    private void checkIfExtend(Level level, BlockPos pos, BlockState state) {
        Direction facing = state.getValue(FACING);
        boolean powered = false;
        for (Direction dir : Direction.values())
            if (dir != facing && level.getBlockState(pos.relative(dir)).is(Blocks.REDSTONE_BLOCK)) powered = true;
        if (powered == state.getValue(EXTENDED)) return;
        if (powered && !moveBlocks(level, pos, facing)) return;
        level.setBlock(pos, state.setValue(EXTENDED, powered), Block.UPDATE_CLIENTS);
    }

    /** Pushes the line in front one block along {@code facing}; false when the event or the resolver refuses. */
    private boolean moveBlocks(Level level, BlockPos pos, Direction facing) {
        if (NeoForge.EVENT_BUS.post(new PistonEvent.Pre(level, pos, facing, true)).isCanceled()) return false;
        PistonStructureResolver resolver = new PistonStructureResolver(level, pos, facing, true);
        if (!resolver.resolve()) return false;
        for (BlockPos at : resolver.getToDestroy()) level.destroyBlock(at, true);
        List<BlockPos> toPush = resolver.getToPush();
        List<BlockState> states = new ArrayList<>();
        for (BlockPos at : toPush) states.add(level.getBlockState(at));
        for (BlockPos at : toPush) level.setBlock(at, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_MOVE_BY_PISTON);
        for (int i = toPush.size() - 1; i >= 0; i--)
            level.setBlock(toPush.get(i).relative(facing), states.get(i), Block.UPDATE_ALL | Block.UPDATE_MOVE_BY_PISTON);
        return true;
    }
}
