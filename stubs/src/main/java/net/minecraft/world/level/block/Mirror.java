package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

/** Stand-in for Minecraft's Mirror (host code, not rebuilt here): LEFT_RIGHT flips north/south, FRONT_BACK flips east/west. */
public enum Mirror {
    LEFT_RIGHT, FRONT_BACK;

    /** The rotation that takes the facing to its mirror image. */
    public Rotation getRotation(Direction dir) {
        Direction.Axis flipped = this == LEFT_RIGHT ? Direction.Axis.Z : this == FRONT_BACK ? Direction.Axis.X : null;
        return dir.getAxis() == flipped ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
