package net.minecraft.world.level.levelgen;

/** Stand-in for Minecraft's RandomState (host code, not rebuilt here): the seeded noise state, of which nothing is read here. */
public final class RandomState {
}
