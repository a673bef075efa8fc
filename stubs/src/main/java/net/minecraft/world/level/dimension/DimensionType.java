package net.minecraft.world.level.dimension;

/** Stand-in for Minecraft's DimensionType (host code, not rebuilt here): whether a dimension has a sky and a moving clock. */
public record DimensionType(boolean hasFixedTime, boolean hasSkyLight) {
    public static final DimensionType OVERWORLD = new DimensionType(false, true);
}
