package net.minecraft.world.level.levelgen;

/** Stand-in for Minecraft's RandomState (host code, not rebuilt here): the seeded noise state, here just the seed. */
public final class RandomState {
    private final long seed;

    public RandomState(long seed) { this.seed = seed; }
}
