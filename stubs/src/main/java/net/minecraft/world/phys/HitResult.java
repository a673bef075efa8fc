package net.minecraft.world.phys;

/** Stand-in for Minecraft's HitResult (host code, not rebuilt here): only what the mod calls. */
public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    public abstract Type getType();

    public enum Type {
        MISS, BLOCK, ENTITY
    }
}
