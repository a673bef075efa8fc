package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's OwnerHurtByTargetGoal (host code, not rebuilt here): only what the mod calls. A tame mob targets what hurt its owner. */
public class OwnerHurtByTargetGoal extends TargetGoal {
    private final TamableAnimal tamable;
    @Nullable private LivingEntity ownerLastHurtBy;
    private int timestamp = -1;

    public OwnerHurtByTargetGoal(TamableAnimal tamable) {
        super(tamable, false);
        this.tamable = tamable;
    }

    @Override
    public boolean canUse() {
        LivingEntity owner = tamable.getOwner();
        if (!tamable.isTame() || tamable.isOrderedToSit() || owner == null) return false;
        ownerLastHurtBy = owner.getLastHurtByMob();
        // canAttack here checks only for null, self, death, game mode and sight, whereas
        // Minecraft's also rules out the mob's allies.
        return owner.getLastHurtByMobTimestamp() != timestamp && canAttack(ownerLastHurtBy, false)
                && tamable.wantsToAttack(ownerLastHurtBy, owner);
    }

    @Override
    public void start() {
        mob.setTarget(ownerLastHurtBy);
        LivingEntity owner = tamable.getOwner();
        if (owner != null) timestamp = owner.getLastHurtByMobTimestamp();
    }
}
