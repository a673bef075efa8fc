package net.bribevo.tfc_spirits.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * A small full-bright star that drifts with the speed it was given, slowing down, and fades out
 * over its life. It ignores gravity and passes through blocks.
 */
public class StarParticle extends TextureSheetParticle {

    protected StarParticle(ClientLevel level, double x, double y, double z,
                           double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z, xd, yd, zd);
        // The base constructor adds its own random spread to the speed, so the given speed is set
        // back: a star dropped with zero speed stays where it was dropped.
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        this.gravity = 0.0f;
        this.friction = 0.9f;
        this.hasPhysics = false;
        // 20 to 39 ticks, so a trail of stars does not vanish all at once.
        this.lifetime = 20 + this.random.nextInt(20);
        this.quadSize = 0.08f + this.random.nextFloat() * 0.06f;
        this.pickSprite(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        // Fades linearly from opaque at birth to clear at the end of its life.
        this.alpha = 1.0f - (float) this.age / this.lifetime;
    }

    @Override
    public ParticleRenderType getRenderType() {
        // Translucent so the fading alpha shows.
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    protected int getLightColor(float partialTick) {
        // Stars shine by themselves: packed maximum block and sky light.
        return 0xF000F0;
    }

    /** Makes a star for each ModParticles.STAR the level spawns, from the star.json sprite set. */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double xd, double yd, double zd) {
            return new StarParticle(level, x, y, z, xd, yd, zd, this.sprites);
        }
    }
}
