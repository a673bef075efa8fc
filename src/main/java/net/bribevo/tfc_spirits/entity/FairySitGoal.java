/*
 * Makes a tamed, unperched fairy that is ordered to sit come down and stay put. It switches on
 * gravity and cancels horizontal motion every tick while in the sitting pose, and stop restores
 * hovering with no gravity.
 */
package net.bribevo.tfc_spirits.entity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class FairySitGoal extends Goal {

    private final FairyEntity fairy;

    public FairySitGoal(FairyEntity fairy) {
        this.fairy = fairy;
        this.setFlags(EnumSet.of(Flag.JUMP, Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!this.fairy.isTame() || this.fairy.isPerched() || this.fairy.isInWaterOrBubble()) return false;
        LivingEntity owner = this.fairy.getOwner();
        // Will not start while the owner is within 12 blocks (144 squared) and has a last attacker
        // recorded. This check runs only at start, not while continuing.
        if (owner != null && this.fairy.distanceToSqr(owner) < 144.0 && owner.getLastHurtByMob() != null) return false;
        return this.fairy.isOrderedToSit();
    }

    @Override
    public boolean canContinueToUse() {
        return this.fairy.isOrderedToSit() && !this.fairy.isPerched();
    }

    @Override
    public void start() {
        this.fairy.getNavigation().stop();
        this.fairy.setInSittingPose(true);
        this.fairy.setNoGravity(false);
    }

    @Override
    public void tick() {
        this.fairy.getNavigation().stop();
        this.fairy.setNoGravity(false);
        Vec3 deltaMovement = this.fairy.getDeltaMovement();
        // Vertical speed is kept so gravity can bring the fairy down to the ground.
        this.fairy.setDeltaMovement(0.0, deltaMovement.y, 0.0);
    }

    @Override
    public void stop() {
        this.fairy.setInSittingPose(false);
        this.fairy.setNoGravity(true);
        this.fairy.setDeltaMovement(Vec3.ZERO);
    }
}
