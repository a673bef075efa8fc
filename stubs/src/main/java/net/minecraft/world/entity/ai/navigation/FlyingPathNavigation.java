package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's FlyingPathNavigation (host code, not rebuilt here): only what the mod calls. Flies the straight line in three dimensions. */
public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected boolean canMoveDirectly(Vec3 from, Vec3 to) {
        int steps = (int) Math.ceil(from.distanceTo(to) * 2.0);
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.lerp(to, (double) i / steps);
            if (level.getBlockState(BlockPos.containing(p.x, p.y + 0.25, p.z)).blocksMotion()) return false;
        }
        return true;
    }

    @Override
    protected boolean isAt(Vec3 end, int accuracy) {
        return mob.position().distanceToSqr(end) <= Math.max(0.25, accuracy * accuracy);
    }
}
