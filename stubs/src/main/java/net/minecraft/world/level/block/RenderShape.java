package net.minecraft.world.level.block;

/** Stand-in for Minecraft's RenderShape (host code, not rebuilt here): only what the mod calls. */
public enum RenderShape {
    INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL
}
