package net.minecraft.world.level;

/** Stand-in for Minecraft's WorldGenLevel (host code, not rebuilt here): only what the mod calls. */
public interface WorldGenLevel extends ServerLevelAccessor {
}
