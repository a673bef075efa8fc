package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/** Stand-in for Minecraft's Goal (host code, not rebuilt here): only what the mod calls. */
public abstract class Goal {
    /** The controls a goal takes: two running goals never share one. */
    public enum Flag { MOVE, LOOK, JUMP, TARGET }

    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean canUse();

    public boolean canContinueToUse() { return canUse(); }

    public boolean isInterruptable() { return true; }

    public void start() { }

    public void stop() { }

    public void tick() { }

    /** Goals here are ticked every tick anyway. */
    public boolean requiresUpdateEveryTick() { return false; }

    public void setFlags(EnumSet<Flag> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    public EnumSet<Flag> getFlags() { return flags; }

    /** Goals are checked every tick here, so delays are not shortened. */
    protected static int reducedTickDelay(int ticks) { return ticks; }
}
