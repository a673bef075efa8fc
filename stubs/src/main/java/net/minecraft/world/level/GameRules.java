package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's GameRules (host code, not rebuilt here): the rules a level is played by; here only doMobSpawning. */
public class GameRules {
    /** Whether the natural spawner spawns mobs. */
    public static final Key<BooleanValue> RULE_DOMOBSPAWNING = new Key<>("doMobSpawning", true);
    private final Map<Key<BooleanValue>, BooleanValue> rules = new HashMap<>();

    public record Key<T>(String id, boolean defaultValue) {}

    public BooleanValue getRule(Key<BooleanValue> key) { return rules.computeIfAbsent(key, k -> new BooleanValue(k.defaultValue())); }

    public boolean getBoolean(Key<BooleanValue> key) { return getRule(key).get(); }

    public static class BooleanValue {
        private boolean value;

        BooleanValue(boolean value) { this.value = value; }

        public boolean get() { return value; }

        public void set(boolean value, MinecraftServer server) { this.value = value; }
    }
}
