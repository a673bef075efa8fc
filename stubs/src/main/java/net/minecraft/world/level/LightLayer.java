package net.minecraft.world.level;

/** Stand-in for Minecraft's LightLayer (host code, not rebuilt here): sky or block light. */
public enum LightLayer {
    SKY, BLOCK
}
