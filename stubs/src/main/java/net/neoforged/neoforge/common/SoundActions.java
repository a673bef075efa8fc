package net.neoforged.neoforge.common;

/** Stand-in for NeoForge's SoundActions (host code, not rebuilt here): only what the mod calls. */
public final class SoundActions {
    public static final SoundAction BUCKET_FILL = SoundAction.get("bucket_fill");
    public static final SoundAction BUCKET_EMPTY = SoundAction.get("bucket_empty");
}
