package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

/** Stand-in for Minecraft's WorldBorder (host code, not rebuilt here): a square border around the origin. */
public class WorldBorder {
    private final double size = 5.9999968E7;

    public boolean isWithinBounds(double x, double z) { return Math.abs(x) < size / 2 && Math.abs(z) < size / 2; }

    public boolean isWithinBounds(BlockPos pos) { return isWithinBounds(pos.getX() + 0.5, pos.getZ() + 0.5); }
}
