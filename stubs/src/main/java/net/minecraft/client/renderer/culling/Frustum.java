package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;
import org.joml.Matrix4f;

/** Stand-in for Minecraft's Frustum (host code, not rebuilt here): the view volume of a projection and view matrix. */
public class Frustum {
    private final Matrix4f matrix;
    private double camX, camY, camZ;

    public Frustum(Matrix4f view, Matrix4f projection) {
        matrix = new Matrix4f(projection).mul(view);
    }

    public void prepare(double x, double y, double z) {
        camX = x;
        camY = y;
        camZ = z;
    }

    public boolean isVisible(AABB box) {
        return matrix.testAab((float) (box.minX - camX), (float) (box.minY - camY), (float) (box.minZ - camZ),
                (float) (box.maxX - camX), (float) (box.maxY - camY), (float) (box.maxZ - camZ));
    }
}
