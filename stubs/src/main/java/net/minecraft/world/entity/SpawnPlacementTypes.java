package net.minecraft.world.entity;

import net.minecraft.core.Direction;

/** Stand-in for Minecraft's SpawnPlacementTypes (host code, not rebuilt here): only what the mod calls. */
public interface SpawnPlacementTypes {
    SpawnPlacementType NO_RESTRICTIONS = (level, pos, type) -> true;
    SpawnPlacementType ON_GROUND = (level, pos, type) -> level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)
            && !level.getBlockState(pos).blocksMotion() && !level.getBlockState(pos.above()).blocksMotion();
}
