package net.neoforged.neoforge.network.codec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** Stand-in for NeoForge's NeoForgeStreamCodecs (host code, not rebuilt here): only what the mod calls. */
public final class NeoForgeStreamCodecs {
    /** An enum value by its ordinal. */
    public static <V extends Enum<V>> StreamCodec<FriendlyByteBuf, V> enumCodec(Class<V> enumClass) {
        return StreamCodec.of(FriendlyByteBuf::writeEnum, buf -> buf.readEnum(enumClass));
    }
}
