package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ServerLevelAccessor;

/** Stand-in for NeoForge's FinalizeSpawnEvent (host code, not rebuilt here): only what the mod calls. */
// Cancelling skips the mob's finalizeSpawn; setSpawnCancelled keeps the mob out of the level.
public class FinalizeSpawnEvent extends MobSpawnEvent implements net.neoforged.bus.api.ICancellableEvent {
    private final MobSpawnType spawnType;
    private boolean spawnCancelled;

    public FinalizeSpawnEvent(Mob mob, ServerLevelAccessor level, double x, double y, double z, MobSpawnType spawnType) {
        super(mob, level, x, y, z);
        this.spawnType = spawnType;
    }

    public MobSpawnType getSpawnType() { return spawnType; }
    public boolean isSpawnCancelled() { return spawnCancelled; }
    public void setSpawnCancelled(boolean cancel) { this.spawnCancelled = cancel; }
}
