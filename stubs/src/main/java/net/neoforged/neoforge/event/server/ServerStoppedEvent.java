package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

/** Stand-in for NeoForge's ServerStoppedEvent (host code, not rebuilt here): only what the mod calls. */
public class ServerStoppedEvent extends net.neoforged.bus.api.Event {
    private final MinecraftServer server;

    public ServerStoppedEvent(MinecraftServer server) { this.server = server; }

    public MinecraftServer getServer() { return server; }
}
