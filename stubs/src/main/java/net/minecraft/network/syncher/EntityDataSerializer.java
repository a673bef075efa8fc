package net.minecraft.network.syncher;

/** Stand-in for Minecraft's EntityDataSerializer (host code, not rebuilt here): only what the mod calls. Names the kind of a synced value; nothing goes over a wire here. */
public interface EntityDataSerializer<T> {
}
