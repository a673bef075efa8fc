package net.minecraft.client.particle;

/** Stand-in for Minecraft's ParticleRenderType (host code, not rebuilt here): how a particle's quads are drawn. */
public enum ParticleRenderType {
    PARTICLE_SHEET_TRANSLUCENT, NO_RENDER
}
