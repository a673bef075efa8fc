package net.minecraft.world.entity;

/** Stand-in for Minecraft's MobCategory (host code, not rebuilt here): only what the mod calls. */
public enum MobCategory {
    MONSTER, MISC
}
