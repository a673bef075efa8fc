package net.minecraft.world.level.block.state.properties;

/** Stand-in for Minecraft's DoubleBlockHalf (host code, not rebuilt here): the halves of a two-block plant. */
public enum DoubleBlockHalf implements net.minecraft.util.StringRepresentable {
    UPPER, LOWER;

    @Override
    public String getSerializedName() { return this == UPPER ? "upper" : "lower"; }
}
