package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;

/** Stand-in for Minecraft's CachedOutput (host code, not rebuilt here): only what the mod calls. */
@FunctionalInterface
public interface CachedOutput {
    /** Writes the file unless it already holds exactly these bytes. */
    void writeIfNeeded(Path path, byte[] data) throws IOException;
}
