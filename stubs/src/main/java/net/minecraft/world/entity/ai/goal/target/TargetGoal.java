package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's TargetGoal (host code, not rebuilt here): only what the mod calls. Keeps the mob's target while it stays attackable and within follow range. */
public abstract class TargetGoal extends net.minecraft.world.entity.ai.goal.Goal {
    protected final Mob mob;
    protected final boolean mustSee;

    protected TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    protected double getFollowDistance() { return mob.getAttributeValue(Attributes.FOLLOW_RANGE); }

    /** Alive, not the mob itself, not a creative or spectating player, and seen when sight is needed. */
    protected boolean canAttack(LivingEntity target, boolean needSight) {
        if (target == null || target == mob || !target.isAlive()) return false;
        if (target instanceof Player p && (p.isCreative() || p.isSpectator())) return false;
        return !needSight || mob.hasLineOfSight(target);
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        double range = getFollowDistance();
        return canAttack(target, false) && mob.distanceToSqr(target) <= range * range;
    }

    @Override
    public void stop() { mob.setTarget(null); }
}
