/*
 * Pushes a mob away from nearby repelling blocks: charged respawn totems, tiny carved skulls, and
 * tfc blocks whose registry path marks salt, jack-o'-lanterns or certain water. canUse and tick
 * each scan the same box and take the first block whose repulsion type reaches the mob. tick then
 * replaces the mob's velocity with a push away from that block. The default canContinueToUse
 * repeats canUse, so the goal keeps running while any such block stays in reach.
 */
package net.bribevo.tfc_spirits.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.bribevo.tfc_spirits.block.RespawnTotemBlock;
import net.bribevo.tfc_spirits.registry.ModBlocks;

public class RepelShadeGoal extends Goal {
    private final Monster mob;

    public RepelShadeGoal(Monster mob) {
        this.mob = mob;
        // The MOVE flag lets this goal take priority over movement goals
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    /**
     * radius is a strict distance limit in blocks, and strength is the speed in blocks per tick
     * that tick assigns.
     */
    private enum RepulsionType {
        STRONG(4, 1.0D),
        WEAK(2, 0.25D);

        final int radius;
        final double strength;

        RepulsionType(int radius, double strength) {
            this.radius = radius;
            this.strength = strength;
        }
    }

    @Override
    public boolean canUse() {
        // Detects all dangerous blocks regardless of entity type
        return this.getNearestDangerousBlock() != null;
    }

    /**
     * The checks run in order and the first match wins, so a tfc path containing both salt and
     * water yields WEAK. An uncharged totem returns null without reaching the registry checks, and
     * non-tfc blocks always yield null.
     */
    private RepulsionType getRepulsionType(BlockState state) {
        if (state.is(ModBlocks.TINY_CARVED_SKULL.get()))
            return RepulsionType.WEAK;

        if (state.getBlock() instanceof RespawnTotemBlock)
            return state.getValue(RespawnTotemBlock.CHARGED) ? RepulsionType.STRONG : null;

        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (id == null) return null;

        String namespace = id.getNamespace();
        String path = id.getPath();

        if (namespace.equals("tfc")) {
            if (path.contains("salt")) return RepulsionType.WEAK;
            if (path.contains("jack_o_lantern")) return RepulsionType.STRONG;

            if (path.equals("fluid/river_water")) return RepulsionType.STRONG;

            // A water path that lacks flowing and finite, and whose fluid state is empty or a
            // source, falls through to null.
            if (path.contains("water")) {
                if (path.contains("flowing") || path.contains("finite") || (!state.getFluidState().isEmpty() && !state.getFluidState().isSource()))
                    return RepulsionType.STRONG;
            }
        }

        return null;
    }

    private BlockPos getNearestDangerousBlock() {
        BlockPos currentPos = this.mob.blockPosition();
        // Search in a 4-radius box (accounts for the strongest repulsion)
        for (BlockPos pos : BlockPos.betweenClosed(currentPos.offset(-4, -2, -4), currentPos.offset(4, 2, 4))) {
            RepulsionType type = this.getRepulsionType(this.mob.level().getBlockState(pos));
            // closerThan is strict, so a WEAK block at offset (2,0,0) is ignored while one at
            // (1,1,1), about 1.73 away, counts. A STRONG block at (4,0,0) is likewise out of
            // reach.
            if (type != null && pos.closerThan(currentPos, type.radius)) {
                return pos;
            }
        }
        return null;
    }

    @Override
    public void tick() {
        BlockPos dangerPos = this.getNearestDangerousBlock();
        if (dangerPos != null) {
            BlockState state = this.mob.level().getBlockState(dangerPos);
            RepulsionType type = getRepulsionType(state);
            // Fallback if the block no longer repels
            double pushStrength = (type != null) ? type.strength : 1.0D;

            Vec3 mobPos = this.mob.position();
            Vec3 blockPos = new Vec3(dangerPos.getX() + 0.5, dangerPos.getY() + 0.5, dangerPos.getZ() + 0.5);

            // Push away from the center of the dangerous block
            Vec3 pushDirection = mobPos.subtract(blockPos).normalize();

            // Direct velocity override for immediate repulsion
            this.mob.setDeltaMovement(pushDirection.scale(pushStrength));
        }
    }
}
