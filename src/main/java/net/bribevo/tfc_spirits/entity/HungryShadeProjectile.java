package net.bribevo.tfc_spirits.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.bribevo.tfc_spirits.registry.ModEntities;

/**
 * Dark bolt spat by a {@link HungryShadeEntity}. It is drawn invisible, so the smoke trail is all a
 * player sees of it. Flies straight without gravity and is discarded on any hit or after
 * {@link #MAX_AGE} ticks.
 */
public class HungryShadeProjectile extends ThrowableProjectile {

    private static final float DAMAGE = 4.0F;
    /** 100 ticks, 5 seconds. */
    private static final int MAX_AGE = 100;

    public HungryShadeProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
        this.setNoGravity(true);
    }

    public HungryShadeProjectile(Level level, LivingEntity shooter) {
        super(ModEntities.HUNGRY_PROJECTILE.get(), shooter, level);
        this.setNoGravity(true);
    }

    @Override
    protected double getDefaultGravity() {
        return 0.0;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // no synced data
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide()) {
            // The trail is the only visible part of the bolt.
            this.level().addParticle(ParticleTypes.LARGE_SMOKE, this.getX(), this.getY(), this.getZ(), 0.0, 0.0, 0.0);
            this.level().addParticle(ParticleTypes.SQUID_INK, this.getX(), this.getY(), this.getZ(), 0.0, 0.0, 0.0);
        } else if (this.tickCount >= MAX_AGE) {
            this.discard();
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (this.level().isClientSide()) return;
        if (result.getEntity() instanceof LivingEntity target) {
            LivingEntity shooter = this.getOwner() instanceof LivingEntity living ? living : null;
            target.hurt(this.damageSources().mobProjectile(this, shooter), DAMAGE);
        }
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // super.onHit has already dealt the damage; only the server puffs and removes the bolt.
        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.LARGE_SMOKE, this.getX(), this.getY(), this.getZ(), 12, 0.2, 0.2, 0.2, 0.02);
            this.discard();
        }
    }
}
