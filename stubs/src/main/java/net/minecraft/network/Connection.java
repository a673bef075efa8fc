package net.minecraft.network;

/** Stand-in for Minecraft's Connection (host code, not rebuilt here): only what the mod calls. */
public class Connection {
}
