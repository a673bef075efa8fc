package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's GroundPathNavigation (host code, not rebuilt here): only what the mod calls. Walks the straight line; steps of one block can be jumped. */
public class GroundPathNavigation extends PathNavigation {
    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected boolean canMoveDirectly(Vec3 from, Vec3 to) {
        int steps = (int) Math.ceil(from.distanceTo(to) * 2.0);
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.lerp(to, (double) i / steps);
            BlockPos feet = BlockPos.containing(p.x, p.y + 0.5, p.z);
            if (level.getBlockState(feet).blocksMotion() && level.getBlockState(feet.above()).blocksMotion()) return false;
        }
        return true;
    }

    @Override
    protected boolean isAt(Vec3 end, int accuracy) {
        double dx = end.x - mob.getX(), dz = end.z - mob.getZ(), reach = Math.max(0.35, accuracy);
        return dx * dx + dz * dz <= reach * reach && Math.abs(end.y - mob.getY()) < 1.0 + accuracy;
    }
}
