package net.neoforged.neoforge.event.server;

/** Stand-in for NeoForge's ServerStoppedEvent (host code, not rebuilt here): only what the mod calls. */
public class ServerStoppedEvent extends net.neoforged.bus.api.Event {
}
