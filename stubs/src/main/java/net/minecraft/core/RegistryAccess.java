package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

/** Stand-in for Minecraft's RegistryAccess (host code, not rebuilt here): the registries a level or server sees. */
public interface RegistryAccess extends HolderLookup.Provider {
    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) { return lookupOrThrow(key); }

    /** Registries looked up by key in a registry of registries (e.g. BuiltInRegistries.REGISTRY). */
    @SuppressWarnings("unchecked")
    static RegistryAccess fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) {
        return new RegistryAccess() {
            @Override public <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
                return registries.getOptional(key.location()).map(r -> (Registry<T>) r);
            }
        };
    }
}
