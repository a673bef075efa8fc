package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;

/** Stand-in for Minecraft's Rotation (host code, not rebuilt here): quarter turns about the vertical axis. */
public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    public Direction rotate(Direction dir) {
        if (dir == Direction.UP || dir == Direction.DOWN) return dir;
        for (int i = 0; i < ordinal(); i++) dir = dir.getClockWise();
        return dir;
    }

    public static Rotation getRandom(RandomSource random) { return values()[random.nextInt(4)]; }
}
