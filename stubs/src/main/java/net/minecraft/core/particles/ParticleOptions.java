package net.minecraft.core.particles;

/** Stand-in for Minecraft's ParticleOptions (host code, not rebuilt here): only what the mod calls. */
public interface ParticleOptions {
    ParticleType<?> getType();
}
