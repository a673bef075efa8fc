package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's RandomStrollGoal (host code, not rebuilt here): only what the mod calls. Now and then walks to a random standable spot nearby. */
public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected final int interval;
    protected double wantedX, wantedY, wantedZ;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) { this(mob, speedModifier, 120); }

    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.interval = interval;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (mob.getRandom().nextInt(interval) != 0) return false;
        Vec3 pos = getPosition();
        if (pos == null) return false;
        wantedX = pos.x;
        wantedY = pos.y;
        wantedZ = pos.z;
        return true;
    }

    /** A spot up to 10 blocks away sideways and 7 up or down with ground under it and room to stand. */
    @Nullable
    protected Vec3 getPosition() {
        for (int i = 0; i < 10; i++) {
            BlockPos p = mob.blockPosition().offset(mob.getRandom().nextInt(21) - 10, mob.getRandom().nextInt(15) - 7, mob.getRandom().nextInt(21) - 10);
            if (isGoodSpot(p) && mob.level().getBlockState(p.below()).blocksMotion()) return Vec3.atBottomCenterOf(p);
        }
        return null;
    }

    protected boolean isGoodSpot(BlockPos p) {
        return !mob.level().getBlockState(p).blocksMotion() && !mob.level().getBlockState(p.above()).blocksMotion();
    }

    @Override
    public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }

    @Override
    public void start() { mob.getNavigation().moveTo(wantedX, wantedY, wantedZ, speedModifier); }

    @Override
    public void stop() { mob.getNavigation().stop(); }
}
