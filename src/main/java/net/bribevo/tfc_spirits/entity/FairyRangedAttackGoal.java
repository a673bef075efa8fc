/*
 * A combat goal holding MOVE and LOOK that keeps the fairy at a standoff from a living target
 * within 32 blocks and throws FairyStarProjectile at it. Movement falls into distance bands:
 * beyond 12 blocks it closes in above the target, under 5 it backs away, and in between it strafes
 * sideways to a point re-chosen every 30 ticks. A star flies when the cooldown has run out and the
 * target is in sight: first 10 ticks after start, then every 20 ticks.
 */
package net.bribevo.tfc_spirits.entity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class FairyRangedAttackGoal extends Goal {

    private static final double RANGE = 32.0;
    private static final double HOLD_DISTANCE = 12.0;
    private static final double TOO_CLOSE = 5.0;
    private static final int COOLDOWN = 20;
    private static final float STAR_SPEED = 0.7f;
    private static final int STRAFE_TICKS = 30;

    private final FairyEntity fairy;
    private int cooldown;
    private int strafeTimer;
    private Vec3 strafeTo;

    public FairyRangedAttackGoal(FairyEntity fairy) {
        this.fairy = fairy;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    private LivingEntity target() {
        LivingEntity target = this.fairy.getTarget();
        // Returns null when there is no target, it is dead, or it is more than 32 blocks away
        // (1024 squared). This ends the goal.
        return target != null && target.isAlive() && this.fairy.distanceToSqr(target) <= RANGE * RANGE ? target : null;
    }

    @Override
    public boolean canUse() {
        return target() != null;
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    @Override
    public void start() {
        this.cooldown = 10;
        this.strafeTimer = 0;
        this.strafeTo = null;
    }

    @Override
    public void stop() {
        this.fairy.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity target = target();
        if (target == null) return;

        this.fairy.getLookControl().setLookAt(target, 30.0f, 30.0f);
        double distance = this.fairy.distanceTo(target);

        if (distance > HOLD_DISTANCE) {
            // Aims 1.5 blocks above the target's eyes, so the fairy closes in from above.
            this.fairy.getMoveControl().setWantedPosition(target.getX(), target.getEyeY() + 1.5, target.getZ(), 1.0);
            this.strafeTimer = 0;
        } else if (distance < TOO_CLOSE) {
            Vec3 away = this.fairy.position().subtract(target.position());
            // If the fairy sits exactly on the target, it backs off along +X. The retreat point is
            // 5 blocks out horizontally and 1 block up.
            Vec3 dir = away.lengthSqr() < 1.0E-4 ? new Vec3(1, 0, 0) : away.normalize();
            this.fairy.getMoveControl().setWantedPosition(
                    this.fairy.getX() + dir.x * 5.0, this.fairy.getY() + 1.0,
                    this.fairy.getZ() + dir.z * 5.0, 1.0);
            // Resetting the timer makes the next strafe pick a fresh point instead of reusing an
            // old one.
            this.strafeTimer = 0;
        } else {
            this.strafe(target);
        }

        // The cooldown keeps falling while sight is blocked, so a star flies on the first tick
        // that sight returns.
        if (--this.cooldown <= 0 && this.fairy.hasLineOfSight(target)) {
            this.cooldown = COOLDOWN;
            this.throwStar(target);
        }
    }

    private void strafe(LivingEntity target) {
        // Picks a point 4 blocks to a random side, perpendicular to the line toward the target.
        // Its height is 0.5 to 3.0 above the target's eyes. The point is held for 30 ticks and
        // approached at speed 0.8.
        if (--this.strafeTimer <= 0 || this.strafeTo == null) {
            this.strafeTimer = STRAFE_TICKS;
            Vec3 toTarget = target.position().subtract(this.fairy.position());
            Vec3 horizontal = new Vec3(toTarget.x, 0, toTarget.z);
            Vec3 side = horizontal.lengthSqr() < 1.0E-4
                    ? new Vec3(1, 0, 0)
                    : new Vec3(-horizontal.z, 0, horizontal.x).normalize();
            double sign = this.fairy.getRandom().nextBoolean() ? 1.0 : -1.0;
            double height = target.getEyeY() + 0.5 + this.fairy.getRandom().nextDouble() * 2.5;
            this.strafeTo = new Vec3(this.fairy.getX() + side.x * 4.0 * sign, height,
                    this.fairy.getZ() + side.z * 4.0 * sign);
        }
        this.fairy.getMoveControl().setWantedPosition(this.strafeTo.x, this.strafeTo.y, this.strafeTo.z, 0.8);
    }

    private void throwStar(LivingEntity target) {
        FairyStarProjectile star = new FairyStarProjectile(this.fairy.level(), this.fairy);
        star.setPos(this.fairy.getX(), this.fairy.getY(0.6), this.fairy.getZ());
        double dx = target.getX() - this.fairy.getX();
        // Vertical aim runs from the spawn point at 60% of the fairy's height to the target's
        // mid-height. The star is launched at speed 0.7 with spread 3.0.
        double dy = target.getY(0.5) - star.getY();
        double dz = target.getZ() - this.fairy.getZ();
        star.shoot(dx, dy, dz, STAR_SPEED, 3.0f);
        this.fairy.level().addFreshEntity(star);
    }
}
