package net.neoforged.fml.event.config;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Stand-in for NeoForge's ModConfigEvent (host code, not rebuilt here): only what the mod calls. */
// Not abstract: the bus refuses listeners for abstract events, and the mod listens to this class.
public class ModConfigEvent extends Event implements IModBusEvent {
    public static class Loading extends ModConfigEvent {
    }
}
