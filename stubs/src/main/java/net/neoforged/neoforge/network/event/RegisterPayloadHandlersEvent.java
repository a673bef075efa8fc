package net.neoforged.neoforge.network.event;

import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Stand-in for NeoForge's RegisterPayloadHandlersEvent (host code, not rebuilt here): only what the mod calls. */
public class RegisterPayloadHandlersEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    /** A registrar for payloads of this network version. */
    public PayloadRegistrar registrar(String version) { return new PayloadRegistrar(version); }
}
