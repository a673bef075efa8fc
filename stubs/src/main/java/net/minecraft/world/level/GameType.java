package net.minecraft.world.level;

/** Stand-in for Minecraft's GameType (host code, not rebuilt here): the player game modes. */
public enum GameType {
    SURVIVAL, CREATIVE, SPECTATOR
}
