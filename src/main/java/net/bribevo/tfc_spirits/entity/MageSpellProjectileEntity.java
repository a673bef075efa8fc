package net.bribevo.tfc_spirits.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.bribevo.tfc_spirits.registry.ModEntities;

/**
 * Spell bolt cast by a {@link MageTrollEntity}. It is drawn invisible, so its portal and enchant
 * trail is what shows. Flies straight without gravity, never strikes its caster, and is discarded
 * on any hit or after {@link #MAX_AGE} ticks.
 */
public class MageSpellProjectileEntity extends ThrowableProjectile {

    private static final float DAMAGE = 6.0F;
    /** 100 ticks, 5 seconds. */
    private static final int MAX_AGE = 100;

    public MageSpellProjectileEntity(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
        this.setNoGravity(true);
    }

    public MageSpellProjectileEntity(Level level, LivingEntity caster) {
        super(ModEntities.MAGE_SPELL_PROJECTILE.get(), caster, level);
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
            this.level().addParticle(ParticleTypes.PORTAL, this.getX(), this.getY(), this.getZ(), 0.0, 0.0, 0.0);
            this.level().addParticle(ParticleTypes.ENCHANT, this.getX(), this.getY(), this.getZ(), 0.0, 0.05, 0.0);
        } else if (this.tickCount >= MAX_AGE) {
            this.discard();
        }
    }

    @Override
    protected boolean canHitEntity(Entity target) {
        // The caster is never hit, even after the bolt has left its box.
        return super.canHitEntity(target) && target != this.getOwner();
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (this.level().isClientSide()) return;
        if (result.getEntity() instanceof LivingEntity target) {
            LivingEntity caster = this.getOwner() instanceof LivingEntity living ? living : null;
            target.hurt(this.damageSources().mobProjectile(this, caster), DAMAGE);
        }
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.PORTAL, this.getX(), this.getY(), this.getZ(), 20, 0.2, 0.2, 0.2, 0.2);
            serverLevel.sendParticles(ParticleTypes.ENCHANT, this.getX(), this.getY(), this.getZ(), 10, 0.2, 0.2, 0.2, 0.2);
            this.discard();
        }
    }
}
