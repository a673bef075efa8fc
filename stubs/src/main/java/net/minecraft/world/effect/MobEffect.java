package net.minecraft.world.effect;

import java.util.function.BiConsumer;
import net.minecraft.world.entity.LivingEntity;

/** Stand-in for Minecraft's MobEffect (host code, not rebuilt here): only what the mod calls. */
public class MobEffect {
    private final String name;
    /** Ticks between applications at amplifier 0 (halved per level); 0 for effects with no periodic action. */
    private final int interval;
    private final BiConsumer<LivingEntity, Integer> action;

    public MobEffect(String name, int interval, BiConsumer<LivingEntity, Integer> action) {
        this.name = name;
        this.interval = interval;
        this.action = action;
    }

    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        if (interval <= 0) return false;
        int every = interval >> Math.max(0, amplifier);
        return every <= 0 || duration % every == 0;
    }

    public void applyEffectTick(LivingEntity entity, int amplifier) { action.accept(entity, amplifier); }

    @Override public String toString() { return name; }
}
