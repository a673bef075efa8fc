package net.minecraft.world.level;

/** Stand-in for Minecraft's LevelHeightAccessor (host code, not rebuilt here): the vertical build range. */
public interface LevelHeightAccessor {
    default int getMinBuildHeight() { return -64; }

    default int getMaxBuildHeight() { return 320; }

    default boolean isOutsideBuildHeight(int y) { return y < getMinBuildHeight() || y >= getMaxBuildHeight(); }
}
