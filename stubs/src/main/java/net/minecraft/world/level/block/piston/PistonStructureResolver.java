package net.minecraft.world.level.block.piston;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;

/**
 * Stand-in for Minecraft's PistonStructureResolver (host code, not rebuilt here): the straight line of blocks a
 * piston would move (at most 12; stops at air or a replaceable block; blocks with block entities or BLOCK push
 * reaction stop the push; DESTROY blocks are broken). Sticky side-attachment is not simulated.
 */
public class PistonStructureResolver {
    public static final int MAX_PUSH_DEPTH = 12;
    private final Level level;
    private final BlockPos start;
    private final Direction pushDirection;
    private final List<BlockPos> toPush = new ArrayList<>(), toDestroy = new ArrayList<>();

    public PistonStructureResolver(Level level, BlockPos pistonPos, Direction pistonDirection, boolean extending) {
        this.level = level;
        this.pushDirection = extending ? pistonDirection : pistonDirection.getOpposite();
        this.start = extending ? pistonPos.relative(pistonDirection) : pistonPos.relative(pistonDirection, 2);
    }

    public boolean resolve() {
        toPush.clear();
        toDestroy.clear();
        BlockPos pos = start;
        while (true) {
            BlockState state = level.getBlockState(pos);
            if (state.isAir() || state.canBeReplaced()) return true;
            PushReaction reaction = state.getPistonPushReaction();
            if (reaction == PushReaction.DESTROY) {
                toDestroy.add(pos);
                return true;
            }
            if (reaction == PushReaction.BLOCK || state.hasBlockEntity() || toPush.size() >= MAX_PUSH_DEPTH) return false;
            toPush.add(pos);
            pos = pos.relative(pushDirection);
        }
    }

    public List<BlockPos> getToPush() { return toPush; }

    public List<BlockPos> getToDestroy() { return toDestroy; }
}
