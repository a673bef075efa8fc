package net.neoforged.neoforge.capabilities;

/** Stand-in for NeoForge's ICapabilityProvider (host code, not rebuilt here): only what the mod calls. */
@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    /** The capability of the object, or null when it has none. */
    T getCapability(O object, C context);
}
