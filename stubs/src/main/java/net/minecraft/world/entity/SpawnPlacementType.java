package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

/** Stand-in for Minecraft's SpawnPlacementType (host code, not rebuilt here): only what the mod calls. */
public interface SpawnPlacementType {
    /** Whether the spot suits the placement (ground under it, room to stand...). */
    boolean isSpawnPositionOk(LevelReader level, BlockPos pos, EntityType<?> type);
}
