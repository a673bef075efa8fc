package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Stand-in for NeoForge's PlayerSetSpawnEvent (host code, not rebuilt here): only what the mod calls. */
public class PlayerSetSpawnEvent extends PlayerEvent implements net.neoforged.bus.api.ICancellableEvent {
    private final ResourceKey<Level> spawnLevel;
    private final BlockPos newSpawn;
    private final boolean forced;

    /** newSpawn is null when the spawn point is cleared. */
    public PlayerSetSpawnEvent(Player player, ResourceKey<Level> spawnLevel, BlockPos newSpawn, boolean forced) {
        super(player);
        this.spawnLevel = spawnLevel;
        this.newSpawn = newSpawn;
        this.forced = forced;
    }

    public ResourceKey<Level> getSpawnLevel() { return spawnLevel; }
    public BlockPos getNewSpawn() { return newSpawn; }
    public boolean isForced() { return forced; }
}
