package net.minecraft.world.item;

/** Stand-in for Minecraft's ItemDisplayContext (host code, not rebuilt here): only what the mod calls. */
public enum ItemDisplayContext {
    FIXED
}
