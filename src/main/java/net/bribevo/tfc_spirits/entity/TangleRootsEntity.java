package net.bribevo.tfc_spirits.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * The roots a dryad raises under her target. TangleRootHandler does the holding; this entity is
 * only what is drawn, and it removes itself once the hold is over and the renderer has sunk it.
 */
public class TangleRootsEntity extends Entity {

    /** The 300-tick hold plus the renderer's 11-tick sink. */
    private static final int LIFETIME = TangleRootHandler.ROOT_TICKS + 11;

    public TangleRootsEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {}

    @Override
    public void tick() {
        super.tick();
        // Only the server discards; the client copy goes with it.
        if (!this.level().isClientSide() && this.tickCount >= LIFETIME) {
            this.discard();
        }
    }
}
