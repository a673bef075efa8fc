package net.minecraft.core.particles;

/** Stand-in for Minecraft's ColorParticleOption (host code, not rebuilt here): only what the mod calls. */
public class ColorParticleOption implements ParticleOptions {
    private final ParticleType<ColorParticleOption> type;
    private final int color;

    private ColorParticleOption(ParticleType<ColorParticleOption> type, int color) {
        this.type = type;
        this.color = color;
    }

    /** A colour as 0xRRGGBB (opaque) or 0xAARRGGBB. */
    public static ColorParticleOption create(ParticleType<ColorParticleOption> type, int color) {
        return new ColorParticleOption(type, (color & 0xFF000000) == 0 ? color | 0xFF000000 : color);
    }

    @Override
    public ParticleType<ColorParticleOption> getType() {
        return type;
    }
}
