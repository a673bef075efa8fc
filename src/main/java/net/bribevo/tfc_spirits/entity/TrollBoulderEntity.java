package net.bribevo.tfc_spirits.entity;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.bribevo.tfc_spirits.registry.ModEntities;

/**
 * The block a {@link HunchbackTrollEntity} tore from the ground and threw. It flies in an arc under
 * the default projectile gravity, hurts whatever living thing it strikes, and shatters into its
 * block's particles on any hit. The block itself is lost.
 */
public class TrollBoulderEntity extends ThrowableProjectile {

    private static final float DAMAGE = 10.0F;
    /** Synced so the client renderer draws the block that was actually thrown. */
    private static final EntityDataAccessor<BlockState> BLOCK_STATE =
            SynchedEntityData.defineId(TrollBoulderEntity.class, EntityDataSerializers.BLOCK_STATE);

    public TrollBoulderEntity(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    /** Starts at the troll, just below its eyes, with the troll as owner. */
    public TrollBoulderEntity(Level level, HunchbackTrollEntity troll, BlockState state) {
        super(ModEntities.TROLL_BOULDER.get(), troll, level);
        this.entityData.set(BLOCK_STATE, state);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(BLOCK_STATE, Blocks.STONE.defaultBlockState());
    }

    public BlockState getBlockState() {
        return this.entityData.get(BLOCK_STATE);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (this.level().isClientSide()) return;
        if (result.getEntity() instanceof LivingEntity target) {
            LivingEntity thrower = this.getOwner() instanceof LivingEntity living ? living : null;
            target.hurt(this.damageSources().mobProjectile(this, thrower), DAMAGE);
        }
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (this.level() instanceof ServerLevel serverLevel) {
            BlockState state = this.getBlockState();
            serverLevel.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state),
                    this.getX(), this.getY(), this.getZ(), 40, 0.4, 0.4, 0.4, 0.15);
            this.playSound(state.getSoundType().getBreakSound(), 1.5F, 0.6F);
            this.discard();
        }
    }
}
