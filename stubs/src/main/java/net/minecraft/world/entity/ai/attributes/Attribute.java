package net.minecraft.world.entity.ai.attributes;

/** Stand-in for Minecraft's Attribute (host code, not rebuilt here): only what the mod calls. */
public class Attribute {
    private final String descriptionId;
    private final double defaultValue, min, max;

    public Attribute(String descriptionId, double defaultValue, double min, double max) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public double getDefaultValue() { return defaultValue; }

    public double sanitizeValue(double value) { return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value)); }

    @Override public String toString() { return descriptionId; }
}
