package net.minecraft.world.entity;

/** Stand-in for Minecraft's MobCategory (host code, not rebuilt here): only what the mod calls. */
public enum MobCategory {
    MONSTER(70), MISC(-1);

    private final int max;

    MobCategory(int max) { this.max = max; }

    /** The natural spawner's cap: it spawns no more of the category once a level holds this many. */
    public int getMaxInstancesPerChunk() { return max; }
}
