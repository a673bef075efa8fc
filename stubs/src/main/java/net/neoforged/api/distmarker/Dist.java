package net.neoforged.api.distmarker;

/** Stand-in for NeoForge's Dist (host code, not rebuilt here): only what the mod calls. */
public enum Dist {
    CLIENT, DEDICATED_SERVER
}
