/*
 * The default helpers put positions and normals through a pose before recording them.
 */
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Stand-in for Minecraft's VertexConsumer (host code, not rebuilt here): only what the mod calls. */
public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int r, int g, int b, int a);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setOverlay(int packedOverlay);

    VertexConsumer setLight(int packedLight);

    VertexConsumer setNormal(float x, float y, float z);

    default VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        Vector3f v = pose.transformPosition(x, y, z, new Vector3f());
        return addVertex(v.x, v.y, v.z);
    }

    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        // Unlike Minecraft's, the result is not renormalized, so after an uneven scale the normal
        // may not have length 1.
        Vector3f n = pose.normal().transform(x, y, z, new Vector3f());
        return setNormal(n.x, n.y, n.z);
    }

    /** ARGB colour. */
    default VertexConsumer setColor(int argb) {
        return setColor(argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24);
    }

    /** Stand-in helper for the model drawers: the six faces of a box as quads in the given pose. */
    default void box(PoseStack.Pose pose, float[] lo, float[] hi, int argb, int light, int overlay) {
        for (int a = 0; a < 3; a++) {
            for (int s = 0; s < 2; s++) {
                int b = (a + 1) % 3, c = (a + 2) % 3;
                float[] n = new float[3];
                n[a] = s * 2 - 1;
                for (int k = 0; k < 4; k++) {
                    boolean ub = k == 1 || k == 2, uc = k >= 2;
                    float[] v = new float[3];
                    v[a] = s == 0 ? lo[a] : hi[a];
                    v[b] = ub ? hi[b] : lo[b];
                    v[c] = uc ? hi[c] : lo[c];
                    addVertex(pose.pose(), v[0], v[1], v[2]).setColor(argb).setUv(ub ? 1 : 0, uc ? 1 : 0)
                            .setOverlay(overlay).setLight(light).setNormal(pose, n[0], n[1], n[2]);
                }
            }
        }
    }
}
