/*
 * Unlike Minecraft's, which writes bytes in a set vertex format, this stores every vertex as an
 * object and never checks for missing elements.
 */
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's BufferBuilder (host code, not rebuilt here): records the vertices it is given. */
public class BufferBuilder implements VertexConsumer {
    /** One recorded vertex: position, ARGB colour, uv, packed overlay and light, normal. */
    public static final class Vertex {
        public float x, y, z, u, v, nx, ny, nz;
        public int color = -1, overlay, light;
    }

    public final List<Vertex> vertices = new ArrayList<>();

    private Vertex last() {
        return vertices.get(vertices.size() - 1);
    }

    @Override public VertexConsumer addVertex(float x, float y, float z) {
        Vertex v = new Vertex();
        v.x = x;
        v.y = y;
        v.z = z;
        vertices.add(v);
        return this;
    }

    @Override public VertexConsumer setColor(int r, int g, int b, int a) {
        last().color = a << 24 | r << 16 | g << 8 | b;
        return this;
    }

    @Override public VertexConsumer setUv(float u, float v) {
        last().u = u;
        last().v = v;
        return this;
    }

    @Override public VertexConsumer setOverlay(int packedOverlay) {
        last().overlay = packedOverlay;
        return this;
    }

    @Override public VertexConsumer setLight(int packedLight) {
        last().light = packedLight;
        return this;
    }

    @Override public VertexConsumer setNormal(float x, float y, float z) {
        Vertex v = last();
        v.nx = x;
        v.ny = y;
        v.nz = z;
        return this;
    }
}
