package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.multiplayer.ClientLevel;

/** Stand-in for Minecraft's SingleQuadParticle (host code, not rebuilt here): one square quad at the particle's position. */
public abstract class SingleQuadParticle extends Particle {
    protected float quadSize = 0.1f;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    public float getQuadSize(float partialTick) {
        return quadSize;
    }

    /** A quad in the XY plane at the interpolated position, in world coordinates. */
    @Override public void render(VertexConsumer buffer, float partialTick) {
        float px = (float) (xo + (x - xo) * partialTick), py = (float) (yo + (y - yo) * partialTick), pz = (float) (zo + (z - zo) * partialTick);
        float s = getQuadSize(partialTick);
        int light = getLightColor(partialTick);
        int color = (int) (alpha * 255) << 24 | (int) (rCol * 255) << 16 | (int) (gCol * 255) << 8 | (int) (bCol * 255);
        for (int k = 0; k < 4; k++) {
            int u = k == 1 || k == 2 ? 1 : 0, v = k >= 2 ? 1 : 0;
            buffer.addVertex(px + (u * 2 - 1) * s, py + (v * 2 - 1) * s, pz).setUv(u, 1 - v).setColor(color).setLight(light);
        }
    }
}
