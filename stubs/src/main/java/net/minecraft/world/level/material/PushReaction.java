package net.minecraft.world.level.material;

/** Stand-in for Minecraft's PushReaction (host code, not rebuilt here): only what the mod calls. */
public enum PushReaction {
    NORMAL, DESTROY, BLOCK
}
