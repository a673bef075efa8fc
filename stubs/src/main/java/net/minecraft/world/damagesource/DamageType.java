package net.minecraft.world.damagesource;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** Stand-in for Minecraft's DamageType (host code, not rebuilt here): only what the mod calls. */
public record DamageType(String msgId, float exhaustion) {
    /** Reads data/&lt;ns&gt;/damage_type/*.json. */
    public static final Codec<DamageType> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("message_id").forGetter(DamageType::msgId),
            Codec.FLOAT.fieldOf("exhaustion").forGetter(DamageType::exhaustion)).apply(i, DamageType::new));
}
