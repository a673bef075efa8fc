package net.minecraft.world.entity;

/** Stand-in for Minecraft's Pose (host code, not rebuilt here): only what the mod calls. */
public enum Pose {
    STANDING
}
