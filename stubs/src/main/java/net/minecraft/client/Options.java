package net.minecraft.client;

/** Stand-in for Minecraft's Options (host code, not rebuilt here): only what the mod calls. */
public class Options {
    public boolean hideGui;
}
