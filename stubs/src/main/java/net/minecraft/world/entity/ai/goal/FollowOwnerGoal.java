/*
 * canUse stores the owner for tick, which every 10 ticks teleports to it or repaths toward it.
 */
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's FollowOwnerGoal (host code, not rebuilt here): only what the mod calls. Follows the owner once it is farther than the start distance, jumping to it when 12 blocks away. */
public class FollowOwnerGoal extends Goal {
    private final TamableAnimal tamable;
    private final double speedModifier;
    private final float startDistance, stopDistance;
    @Nullable private LivingEntity owner;
    private int timeToRecalcPath;

    public FollowOwnerGoal(TamableAnimal tamable, double speedModifier, float startDistance, float stopDistance) {
        this.tamable = tamable;
        this.speedModifier = speedModifier;
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity o = tamable.getOwner();
        // Unlike the game, this ignores riding and leashes, and start leaves the water path cost
        // alone.
        if (o == null || o.isSpectator() || tamable.isOrderedToSit() || tamable.distanceToSqr(o) < startDistance * startDistance) return false;
        owner = o;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return owner != null && !tamable.getNavigation().isDone() && !tamable.isOrderedToSit()
                && tamable.distanceToSqr(owner) > stopDistance * stopDistance;
    }

    @Override
    public void start() { timeToRecalcPath = 0; }

    @Override
    public void stop() {
        owner = null;
        tamable.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (owner == null) return;
        tamable.getLookControl().setLookAt(owner, 10.0f, 30.0f);
        if (--timeToRecalcPath <= 0) {
            timeToRecalcPath = 10;
            if (tamable.shouldTryTeleportToOwner()) tamable.tryToTeleportToOwner();
            else tamable.getNavigation().moveTo(owner, speedModifier);
        }
    }
}
