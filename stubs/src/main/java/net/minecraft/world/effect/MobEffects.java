package net.minecraft.world.effect;

import java.util.function.BiConsumer;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Stand-in for Minecraft's MobEffects (host code, not rebuilt here): only what the mod calls.
 * Regeneration, poison and wither act on their bearer; the others are carried and read only.
 */
public final class MobEffects {
    /**
     * Effects made here have no attribute modifiers or tick action: speed, slowness and strength
     * change no attribute and hunger adds no exhaustion, unlike in Minecraft.
     */
    private static Holder<MobEffect> of(String name) { return of(name, 0, (e, a) -> { }); }

    private static Holder<MobEffect> of(String name, int interval, BiConsumer<LivingEntity, Integer> action) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, ResourceLocation.withDefaultNamespace(name), new MobEffect(name, interval, action));
    }

    public static final Holder<MobEffect> MOVEMENT_SPEED = of("speed"), MOVEMENT_SLOWDOWN = of("slowness"),
            DIG_SPEED = of("haste"), DIG_SLOWDOWN = of("mining_fatigue"), DAMAGE_BOOST = of("strength"),
            JUMP = of("jump_boost"), CONFUSION = of("nausea"), DAMAGE_RESISTANCE = of("resistance"),
            BLINDNESS = of("blindness"), HUNGER = of("hunger"), WEAKNESS = of("weakness"),
            NIGHT_VISION = of("night_vision"), SLOW_FALLING = of("slow_falling"),
            REGENERATION = of("regeneration", 50, (e, a) -> { if (e.getHealth() < e.getMaxHealth()) e.heal(1.0f); }),
            POISON = of("poison", 25, (e, a) -> { if (e.getHealth() > 1.0f) e.hurt(e.damageSources().magic(), 1.0f); }),
            WITHER = of("wither", 40, (e, a) -> e.hurt(e.damageSources().wither(), 1.0f));

    private MobEffects() {}
}
