package net.minecraft.world.entity;

/** Stand-in for Minecraft's MobSpawnType (host code, not rebuilt here): only what the mod calls. */
public enum MobSpawnType {
    NATURAL, CHUNK_GENERATION, REINFORCEMENT, EVENT, COMMAND, SPAWN_EGG
}
