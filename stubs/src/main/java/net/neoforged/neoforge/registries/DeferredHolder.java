package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for NeoForge's DeferredHolder (host code, not rebuilt here): only what the mod calls. */
// A holder bound by id once its registry has the entry.
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        return new DeferredHolder<>(ResourceKey.create(registryKey, id));
    }

    @SuppressWarnings("unchecked")
    private Registry<R> registry() { return (Registry<R>) BuiltInRegistries.REGISTRY.get(key.registry()); }

    @SuppressWarnings("unchecked")
    private T bind() {
        if (value == null) {
            Registry<R> registry = registry();
            // If the registry itself is absent, this stub leaves the value null and get() throws
            // NullPointerException, where NeoForge throws IllegalStateException.
            if (registry != null) value = (T) registry.getOptional(key.location()).orElse(null);
        }
        return value;
    }

    @Override public T get() {
        T v = bind();
        if (v == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return v;
    }

    @Override public R value() { return get(); }
    @Override public boolean isBound() { return bind() != null; }
    /**
     * This stub has no equals or hashCode, so holders compare by identity, unlike NeoForge's,
     * which compare by key.
     */
    @Override public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }
    public ResourceLocation getId() { return key.location(); }
    @Override public String toString() { return "DeferredHolder{" + key + "}"; }
}
