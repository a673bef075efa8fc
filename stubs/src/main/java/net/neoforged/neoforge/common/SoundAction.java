package net.neoforged.neoforge.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for NeoForge's SoundAction (host code, not rebuilt here): only what the mod calls. */
public final class SoundAction {
    private static final Map<String, SoundAction> ACTIONS = new ConcurrentHashMap<>();
    private final String name;

    private SoundAction(String name) { this.name = name; }

    public static SoundAction get(String name) { return ACTIONS.computeIfAbsent(name, SoundAction::new); }

    @Override public String toString() { return "SoundAction[" + name + "]"; }
}
