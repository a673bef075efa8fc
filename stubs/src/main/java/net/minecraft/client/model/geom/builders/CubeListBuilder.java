package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's CubeListBuilder (host code, not rebuilt here): boxes as origin and size in pixels. */
public class CubeListBuilder {
    final List<float[]> cubes = new ArrayList<>();

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    /** Texture offsets only place the box's texture; the stand-in draws boxes with whole-face uvs. */
    public CubeListBuilder texOffs(int u, int v) {
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
        cubes.add(new float[] {x, y, z, width, height, depth});
        return this;
    }
}
