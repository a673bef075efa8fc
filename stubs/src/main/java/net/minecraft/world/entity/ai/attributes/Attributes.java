/*
 * Registers each attribute with its default and range in the built-in attribute registry when the
 * class first loads.
 */
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's Attributes (host code, not rebuilt here): only what the mod calls. */
public class Attributes {
    private static Holder<Attribute> of(String name, double value, double min, double max) {
        return Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, ResourceLocation.withDefaultNamespace("generic." + name),
                new Attribute("attribute.name.generic." + name, value, min, max));
    }

    public static final Holder<Attribute> MAX_HEALTH = of("max_health", 20.0, 1.0, 1024.0),
            FOLLOW_RANGE = of("follow_range", 32.0, 0.0, 2048.0),
            KNOCKBACK_RESISTANCE = of("knockback_resistance", 0.0, 0.0, 1.0),
            MOVEMENT_SPEED = of("movement_speed", 0.7, 0.0, 1024.0),
            FLYING_SPEED = of("flying_speed", 0.4, 0.0, 1024.0),
            ATTACK_DAMAGE = of("attack_damage", 2.0, 0.0, 2048.0),
            ARMOR = of("armor", 0.0, 0.0, 30.0);
}
