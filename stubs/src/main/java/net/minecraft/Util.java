package net.minecraft;

/** Stand-in for Minecraft's Util (host code, not rebuilt here): only what the mod calls. */
public class Util {
    /** Milliseconds from a monotonic clock. */
    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}
