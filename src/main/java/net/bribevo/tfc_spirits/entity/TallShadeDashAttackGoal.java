/*
 * Charges at the mob's target when the mob is not tiny, the target is alive within 6 blocks and
 * the cooldown has run out. The goal sets the charging flag and pushes the mob along a fixed
 * horizontal line for up to 20 ticks, biting on contact. It then clears the flag and starts a
 * cooldown count of 60.
 */
package net.bribevo.tfc_spirits.entity;

import java.util.EnumSet;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class TallShadeDashAttackGoal extends Goal {
    private final TallShadeEntity mob;
    private LivingEntity target;
    private int cooldown = 0;
    private int dashTicks = 0;
    private Vec3 dashDirection = Vec3.ZERO;

    public TallShadeDashAttackGoal(TallShadeEntity mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public boolean canUse() {
        // Tiny mobs never start a dash.
        if (this.mob.isTiny()) return false;
        
        LivingEntity potentialTarget = this.mob.getTarget();
        if (potentialTarget == null || !potentialTarget.isAlive()) return false;
        
        double distanceSqr = this.mob.distanceToSqr(potentialTarget);
        // 36 is 6 blocks squared.
        if (distanceSqr < 36.0D && this.cooldown <= 0) {
            this.target = potentialTarget;
            return true;
        }
        
        // The cooldown drops by one only on checks that do not start the dash.
        if (this.cooldown > 0) {
            this.cooldown--;
        }
        
        return false;
    }

    @Override
    public void start() {
        this.dashTicks = 20;
        this.mob.setCharging(true);

        // Aiming at the target's X and Z at the mob's own height keeps the dash level.
        Vec3 targetPos = new Vec3(this.target.getX(), this.mob.getY(), this.target.getZ());
        Vec3 mobPos = new Vec3(this.mob.getX(), this.mob.getY(), this.mob.getZ());

        this.mob.playSound(SoundEvents.PHANTOM_AMBIENT, 1.5F, 0.8F);
        
        Vec3 diff = targetPos.subtract(mobPos);
        // The direction is fixed at the start, so 0.3 per tick over 20 ticks covers at most about
        // 6 blocks, even if the target moves.
        this.dashDirection = diff.normalize().scale(0.3);
    }

    @Override
    public void tick() {
        this.dashTicks--;
        this.mob.setDeltaMovement(this.dashDirection);
        this.mob.getLookControl().setLookAt(this.target, 30.0F, 30.0F);
        
        // Within half a block of the target's body it hits and ends the dash at once. The boxes
        // are compared, so the one-block gap of its hover still lets it reach a target on the ground.
        if (this.mob.getBoundingBox().inflate(0.5D).intersects(this.target.getBoundingBox())) {
            this.mob.doHurtTarget(this.target);
            this.dashTicks = 0;
        }
    }

    @Override
    public boolean canContinueToUse() {
        // The dash ends when the ticks run out, after a hit, or as soon as the mob turns tiny.
        return this.dashTicks > 0 && !this.mob.isTiny();
    }

    @Override
    public void stop() {
        this.cooldown = 60;
        this.target = null;
        this.mob.setCharging(false);
    }
}
