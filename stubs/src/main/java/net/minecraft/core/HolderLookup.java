package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

/** Stand-in for Minecraft's HolderLookup (host code, not rebuilt here): only what the mod calls. */
public interface HolderLookup {
    /** Access to registries by key, as passed to saving, loading and recipe assembly. */
    interface Provider {
        <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key);

        default <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            return this.<T>lookup(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key.location()));
        }
    }
}
