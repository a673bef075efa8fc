package net.minecraft.world;

/** Stand-in for Minecraft's InteractionHand (host code, not rebuilt here): only what the mod calls. */
public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
