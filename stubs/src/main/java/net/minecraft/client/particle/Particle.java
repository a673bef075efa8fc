package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

/** Stand-in for Minecraft's Particle (host code, not rebuilt here): moves in a straight line under gravity and friction, then dies of age. */
public abstract class Particle {
    protected final ClientLevel level;
    protected final RandomSource random;
    protected double xo, yo, zo, x, y, z, xd, yd, zd;
    protected int age, lifetime = 20;
    protected float gravity, friction = 0.98f, rCol = 1, gCol = 1, bCol = 1, alpha = 1;
    protected boolean hasPhysics = true, removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.random = RandomSource.create(level.random.nextLong());
        this.x = xo = x;
        this.y = yo = y;
        this.z = zo = z;
    }

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        xd *= friction;
        yd *= friction;
        zd *= friction;
    }

    /** Straight-line move; the stand-in does no block collision. */
    public void move(double dx, double dy, double dz) {
        x += dx;
        y += dy;
        z += dz;
    }

    public void remove() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }

    /** Packed block and sky light; the stand-in lights particles fully. */
    protected int getLightColor(float partialTick) {
        return 0xF000F0;
    }

    public abstract ParticleRenderType getRenderType();

    public abstract void render(VertexConsumer buffer, float partialTick);
}
