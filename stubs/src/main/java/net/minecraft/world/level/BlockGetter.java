/*
 * Clips by sampling the segment every 0.05 blocks, so a hit lands up to a step inside a shape and
 * thinner slivers can be missed; Minecraft traces each crossed block and hits the exact face
 * point.
 */
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Stand-in for Minecraft's BlockGetter (host code, not rebuilt here): only what the mod calls. */
public interface BlockGetter extends LevelHeightAccessor {
    BlockState getBlockState(BlockPos pos);

    BlockEntity getBlockEntity(BlockPos pos);

    default FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    /** Walks the segment in small steps and stops at the first block (or fluid) whose shape holds the point. */
    default BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo(), delta = to.subtract(from);
        int steps = Math.max(1, (int) Math.ceil(delta.length() / 0.05));
        BlockPos last = BlockPos.containing(from.x, from.y, from.z);
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.add(delta.scale((double) i / steps));
            BlockPos pos = BlockPos.containing(p.x, p.y, p.z);
            BlockState state = getBlockState(pos);
            VoxelShape shape = ctx.getBlockShape(state, this, pos);
            boolean hit = ctx.fluid.canPick(state.getFluidState());
            for (AABB b : shape.toAabbs()) hit |= b.move(pos.getX(), pos.getY(), pos.getZ()).inflate(1e-7).contains(p);
            if (hit) {
                Direction face = pos.equals(last) ? nearest(-delta.x, -delta.y, -delta.z)
                        : nearest(last.getX() - pos.getX(), last.getY() - pos.getY(), last.getZ() - pos.getZ());
                return new BlockHitResult(p, face, pos, false);
            }
            last = pos;
        }
        return BlockHitResult.miss(to, nearest(delta.x, delta.y, delta.z), BlockPos.containing(to.x, to.y, to.z));
    }

    private static Direction nearest(double x, double y, double z) {
        Direction best = Direction.NORTH;
        double most = -Double.MAX_VALUE;
        for (Direction d : Direction.values()) {
            double dot = d.getStepX() * x + d.getStepY() * y + d.getStepZ() * z;
            if (dot > most) {
                most = dot;
                best = d;
            }
        }
        return best;
    }
}
