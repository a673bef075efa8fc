package net.minecraft.client.model.geom;

/** Stand-in for Minecraft's PartPose (host code, not rebuilt here): a part's offset in pixels and rotation in radians. */
public record PartPose(float x, float y, float z, float xRot, float yRot, float zRot) {
    public static final PartPose ZERO = offset(0, 0, 0);

    public static PartPose offset(float x, float y, float z) {
        return new PartPose(x, y, z, 0, 0, 0);
    }
}
