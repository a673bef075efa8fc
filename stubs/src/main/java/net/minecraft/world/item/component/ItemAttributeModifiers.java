package net.minecraft.world.item.component;

/** Stand-in for Minecraft's ItemAttributeModifiers (host code, not rebuilt here): only what the mod calls. */
public record ItemAttributeModifiers(double attackDamage, double attackSpeed) {
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(0, 0);
}
