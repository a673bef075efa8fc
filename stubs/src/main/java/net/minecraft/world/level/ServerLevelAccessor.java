package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

/** Stand-in for Minecraft's ServerLevelAccessor (host code, not rebuilt here): only what the mod calls. */
public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
}
