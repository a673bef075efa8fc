package net.minecraft.world;

/** Stand-in for Minecraft's DifficultyInstance (host code, not rebuilt here): the difficulty at a place and time, of which nothing is read here. */
public class DifficultyInstance {
}
