package net.minecraft.world.entity;


/** Stand-in for Minecraft's SpawnPlacementTypes (host code, not rebuilt here): only what the mod calls. */
public interface SpawnPlacementTypes {
    SpawnPlacementType NO_RESTRICTIONS = (level, pos, type) -> true;
    SpawnPlacementType ON_GROUND = (level, pos, type) -> level.getBlockState(pos.below()).isValidSpawn(level, pos.below(), type)
            && !level.getBlockState(pos).blocksMotion() && !level.getBlockState(pos.above()).blocksMotion();
}
