package net.minecraft.network.protocol;

/** Stand-in for Minecraft's Packet (host code, not rebuilt here): only what the mod calls. */
public interface Packet<T> {
}
