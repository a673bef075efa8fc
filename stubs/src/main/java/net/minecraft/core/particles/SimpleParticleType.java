package net.minecraft.core.particles;

/** Stand-in for Minecraft's SimpleParticleType (host code, not rebuilt here): only what the mod calls. A particle with no options: the type is its own options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    @Override
    public SimpleParticleType getType() {
        return this;
    }
}
