package net.neoforged.fml.event;

/** Stand-in for NeoForge's IModBusEvent (host code, not rebuilt here): only what the mod calls. */
public interface IModBusEvent {
}
