package net.minecraft.core.particles;

/** Stand-in for Minecraft's ParticleTypes (host code, not rebuilt here): only what the mod calls. */
public class ParticleTypes {
    /**
     * Unlike Minecraft's ParticleTypes, none of these is registered in the particle type registry,
     * and none carries a codec for its options.
     */
    public static final ParticleType<BlockParticleOption> BLOCK = new ParticleType<>(false) {};
    public static final ParticleType<ColorParticleOption> ENTITY_EFFECT = new ParticleType<>(false) {};
    public static final SimpleParticleType ASH = new SimpleParticleType(false);
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = new SimpleParticleType(false);
    public static final SimpleParticleType CAMPFIRE_SIGNAL_SMOKE = new SimpleParticleType(false);
    public static final SimpleParticleType ENCHANT = new SimpleParticleType(false);
    public static final SimpleParticleType END_ROD = new SimpleParticleType(false);
    public static final SimpleParticleType FLAME = new SimpleParticleType(false);
    public static final SimpleParticleType FLASH = new SimpleParticleType(false);
    public static final SimpleParticleType GLOW = new SimpleParticleType(false);
    public static final SimpleParticleType HAPPY_VILLAGER = new SimpleParticleType(false);
    public static final SimpleParticleType LARGE_SMOKE = new SimpleParticleType(false);
    public static final SimpleParticleType LAVA = new SimpleParticleType(false);
    public static final SimpleParticleType PORTAL = new SimpleParticleType(false);
    public static final SimpleParticleType SMOKE = new SimpleParticleType(false);
    public static final SimpleParticleType SOUL = new SimpleParticleType(false);
    public static final SimpleParticleType SOUL_FIRE_FLAME = new SimpleParticleType(false);
    public static final SimpleParticleType SPORE_BLOSSOM_AIR = new SimpleParticleType(false);
    public static final SimpleParticleType SQUID_INK = new SimpleParticleType(false);
}
