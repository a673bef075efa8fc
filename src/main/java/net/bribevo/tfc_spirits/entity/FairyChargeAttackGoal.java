/*
 * Gives a fairy a short darting attack. When its target is more than 2 and at most 12 blocks away
 * and a random roll passes, the fairy stops pathing and steers its move control straight at the
 * target's eyes for up to 40 ticks. Touching the target deals one hit and ends the charge at once.
 * stop() then sets a cooldown that canUse counts down before another charge can begin.
 */
package net.bribevo.tfc_spirits.entity;

import java.util.EnumSet;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * The Fairy's attack action: when its target is at short range, the fairy darts
 * straight at it for a single hit, then waits a short cooldown before charging again.
 */
public class FairyChargeAttackGoal extends Goal {
    private static final double RANGE = 12.0;
    private static final double MIN_RANGE = 2.0;
    private static final int MAX_CHARGE_TICKS = 40;
    private static final int COOLDOWN_TICKS = 15;

    private final FairyEntity fairy;
    private int chargeTicks;
    private int cooldown;

    public FairyChargeAttackGoal(FairyEntity fairy) {
        this.fairy = fairy;
        // The MOVE flag keeps other movement goals from running during a charge.
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public boolean canUse() {
        // Counted down only here, so it measures goal-selector checks, not game ticks.
        if (this.cooldown > 0) {
            this.cooldown--;
            return false;
        }
        LivingEntity target = this.fairy.getTarget();
        if (target == null || !target.isAlive()) {
            return false;
        }
        double distanceSqr = this.fairy.distanceToSqr(target);
        // A target 5 blocks away gives 25, between 4 and 144, and then passes only on a random
        // roll based on reducedTickDelay(24).
        return distanceSqr > MIN_RANGE * MIN_RANGE
                && distanceSqr <= RANGE * RANGE
                && this.fairy.getRandom().nextInt(reducedTickDelay(24)) == 0;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = this.fairy.getTarget();
        return target != null && target.isAlive() && this.chargeTicks < MAX_CHARGE_TICKS;
    }

    @Override
    public void start() {
        this.chargeTicks = 0;
        this.fairy.getNavigation().stop();
        this.fairy.playSound(SoundEvents.ALLAY_AMBIENT_WITH_ITEM, 1.0f, 1.5f);
    }

    @Override
    public void tick() {
        LivingEntity target = this.fairy.getTarget();
        if (target == null) {
            return;
        }
        this.chargeTicks++;
        // Contact uses the fairy's box grown by 0.1; setting chargeTicks to the maximum ends the
        // goal at the next continue check.
        if (this.fairy.getBoundingBox().inflate(0.1).intersects(target.getBoundingBox())) {
            this.fairy.doHurtTarget(target);
            this.chargeTicks = MAX_CHARGE_TICKS;
        } else {
            Vec3 aim = target.getEyePosition();
            this.fairy.getMoveControl().setWantedPosition(aim.x, aim.y, aim.z, 1.0);
            this.fairy.getLookControl().setLookAt(target, 30.0F, 30.0F);
        }
    }

    @Override
    public void stop() {
        this.cooldown = COOLDOWN_TICKS;
        this.fairy.getNavigation().stop();
    }
}
