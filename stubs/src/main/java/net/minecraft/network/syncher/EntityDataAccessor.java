package net.minecraft.network.syncher;

/** Stand-in for Minecraft's EntityDataAccessor (host code, not rebuilt here): only what the mod calls. A key of one synced value, compared by identity. */
public class EntityDataAccessor<T> {
    EntityDataAccessor() {
    }
}
