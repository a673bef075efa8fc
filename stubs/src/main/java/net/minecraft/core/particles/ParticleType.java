package net.minecraft.core.particles;

/** Stand-in for Minecraft's ParticleType (host code, not rebuilt here): only what the mod calls. */
public abstract class ParticleType<T extends ParticleOptions> {
    /** Whether far particles ignore the view limit: nothing is drawn here, so it is not kept. */
    protected ParticleType(boolean overrideLimiter) {
    }
}
