package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

/** Stand-in for Minecraft's ExtraCodecs (host code, not rebuilt here): only what the mod calls. */
public class ExtraCodecs {
    public static final Codec<Integer> NON_NEGATIVE_INT = Codec.INT.validate(i -> i >= 0 ? DataResult.success(i) : DataResult.error(() -> "Value must be non-negative: " + i));
    public static final Codec<Integer> POSITIVE_INT = Codec.INT.validate(i -> i > 0 ? DataResult.success(i) : DataResult.error(() -> "Value must be positive: " + i));
}
