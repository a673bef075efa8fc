package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Minecraft's Enchantment (host code, not rebuilt here): only what the mod calls.
 * Enchantments are data: entries of the enchantment registry, referred to by id.
 */
public record Enchantment(int maxLevel) {
    /** The entry's own data: {"max_level": n}. */
    public static final Codec<Enchantment> DIRECT_CODEC = Codec.INT.optionalFieldOf("max_level", 1).xmap(Enchantment::new, Enchantment::maxLevel).codec();
    /** A registered enchantment by its id; unknown ids are an error. */
    public static final Codec<Holder<Enchantment>> CODEC = ResourceLocation.CODEC.comapFlatMap(Enchantment::byId,
            holder -> holder.unwrapKey().orElseThrow().location());
    public static final StreamCodec<RegistryFriendlyByteBuf, Holder<Enchantment>> STREAM_CODEC = StreamCodec.of(
            (buf, holder) -> buf.writeResourceLocation(holder.unwrapKey().orElseThrow().location()),
            buf -> byId(buf.readResourceLocation()).getOrThrow());

    @SuppressWarnings("unchecked")
    private static DataResult<Holder<Enchantment>> byId(ResourceLocation id) {
        Registry<Enchantment> registry = (Registry<Enchantment>) BuiltInRegistries.REGISTRY.get(Registries.ENCHANTMENT.location());
        return registry.getHolder(id).<DataResult<Holder<Enchantment>>>map(DataResult::success)
                .orElseGet(() -> DataResult.error(() -> "Unknown enchantment " + id));
    }
}
