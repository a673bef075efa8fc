package net.minecraft.network.chat;

/** Stand-in for Minecraft's Component (host code, not rebuilt here): only what the mod calls. */
public interface Component {
    /** The plain text, translations resolved, siblings appended. */
    String getString();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
