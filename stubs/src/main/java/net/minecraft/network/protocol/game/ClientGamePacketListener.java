package net.minecraft.network.protocol.game;

/** Stand-in for Minecraft's ClientGamePacketListener (host code, not rebuilt here): only what the mod calls. */
public interface ClientGamePacketListener {
}
