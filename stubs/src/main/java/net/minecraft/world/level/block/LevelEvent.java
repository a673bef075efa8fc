package net.minecraft.world.level.block;

/** Stand-in for Minecraft's LevelEvent (host code, not rebuilt here): ids of recorded level events. */
public class LevelEvent {
    public static final int PARTICLES_DESTROY_BLOCK = 2001;
}
