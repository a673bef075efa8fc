package net.minecraft.world.entity;

/** Stand-in for Minecraft's EntityDimensions (host code, not rebuilt here): only what the mod calls. */
public record EntityDimensions(float width, float height, boolean fixed) {
    public static EntityDimensions scalable(float width, float height) { return new EntityDimensions(width, height, false); }

    public static EntityDimensions fixed(float width, float height) { return new EntityDimensions(width, height, true); }
}
