package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Stand-in for Minecraft's Registry (host code, not rebuilt here): only what the mod calls. */
// The one implementation is MappedRegistry; tag contents come from classpath JSON.
public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    /** The entry under this id (aliases followed); for a defaulted registry an unknown id gives the default entry. */
    T get(ResourceLocation id);

    default T get(ResourceKey<T> key) { return getOptional(key.location()).orElse(null); }

    /** The id of a registered value; for a defaulted registry an unknown value gives the default id, else null. */
    ResourceLocation getKey(T value);

    /** The entry under this id, with no default. */
    Optional<T> getOptional(ResourceLocation id);

    boolean containsKey(ResourceLocation id);

    Set<ResourceLocation> keySet();

    Optional<Holder.Reference<T>> getHolder(ResourceLocation id);

    default Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) { return getHolder(key.location()); }

    default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key));
    }

    Stream<Holder.Reference<T>> holders();

    /** The holders in a tag, read lazily from data/&lt;ns&gt;/tags/&lt;registry&gt;/&lt;path&gt;.json. */
    Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag);

    /** Tag membership, for the {@code is(TagKey)} checks of blocks, items, entity types and fluids. */
    boolean isInTag(TagKey<T> tag, T value);

    /** Makes {@code from} resolve to the entry of {@code to} (legacy remaps). */
    void addAlias(ResourceLocation from, ResourceLocation to);

    default Stream<T> stream() { return StreamSupport.stream(spliterator(), false); }

    default Codec<T> byNameCodec() {
        return ResourceLocation.CODEC.comapFlatMap(id -> getOptional(id).map(DataResult::success)
                .orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key() + ": " + id)), this::getKey);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        registerForHolder(registry, id, value);
        return value;
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        return ((MappedRegistry<T>) registry).register(ResourceKey.create(registry.key(), id), value);
    }
}
