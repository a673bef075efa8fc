package net.minecraft.world;

/** Stand-in for Minecraft's Difficulty (host code, not rebuilt here): only what the mod calls. */
public enum Difficulty {
    PEACEFUL, NORMAL
}
