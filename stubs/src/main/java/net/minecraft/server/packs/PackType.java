package net.minecraft.server.packs;

/** Stand-in for Minecraft's PackType (host code, not rebuilt here): only what the mod calls. */
public enum PackType {
    CLIENT_RESOURCES("assets");

    private final String directory;

    PackType(String directory) { this.directory = directory; }

    public String getDirectory() { return directory; }
}
