package net.minecraft.world;

/** Stand-in for Minecraft's DifficultyInstance (host code, not rebuilt here): the difficulty at a place and time. */
public class DifficultyInstance {
    private final Difficulty base;

    public DifficultyInstance(Difficulty base) { this.base = base; }
}
