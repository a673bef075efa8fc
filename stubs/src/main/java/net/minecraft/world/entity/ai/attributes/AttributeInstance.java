package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

/** Stand-in for Minecraft's AttributeInstance (host code, not rebuilt here): only what the mod calls. */
public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private double baseValue;

    public AttributeInstance(Holder<Attribute> attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public void setBaseValue(double baseValue) { this.baseValue = baseValue; }

    /** No modifiers are kept, so the value is the clamped base. */
    public double getValue() { return attribute.value().sanitizeValue(baseValue); }
}
