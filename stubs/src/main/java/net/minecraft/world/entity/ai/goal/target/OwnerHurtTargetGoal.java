package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's OwnerHurtTargetGoal (host code, not rebuilt here): only what the mod calls. A tame mob targets what its owner last hurt. */
public class OwnerHurtTargetGoal extends TargetGoal {
    private final TamableAnimal tamable;
    @Nullable private LivingEntity ownerLastHurt;
    private int timestamp = -1;

    public OwnerHurtTargetGoal(TamableAnimal tamable) {
        super(tamable, false);
        this.tamable = tamable;
    }

    @Override
    public boolean canUse() {
        LivingEntity owner = tamable.getOwner();
        if (!tamable.isTame() || tamable.isOrderedToSit() || owner == null) return false;
        ownerLastHurt = owner.getLastHurtMob() instanceof LivingEntity hurt ? hurt : null;
        // As in the sibling goal, canAttack here lets an ally of the mob through, while
        // Minecraft's check refuses allies.
        return owner.getLastHurtMobTimestamp() != timestamp && canAttack(ownerLastHurt, false)
                && tamable.wantsToAttack(ownerLastHurt, owner);
    }

    @Override
    public void start() {
        mob.setTarget(ownerLastHurt);
        LivingEntity owner = tamable.getOwner();
        if (owner != null) timestamp = owner.getLastHurtMobTimestamp();
    }
}
