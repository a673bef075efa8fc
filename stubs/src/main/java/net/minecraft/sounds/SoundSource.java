package net.minecraft.sounds;

/** Stand-in for Minecraft's SoundSource (host code, not rebuilt here): only what the mod calls. */
public enum SoundSource {
    BLOCKS, HOSTILE, NEUTRAL, PLAYERS
}
