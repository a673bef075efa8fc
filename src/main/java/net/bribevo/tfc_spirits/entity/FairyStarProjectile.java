package net.bribevo.tfc_spirits.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.bribevo.tfc_spirits.registry.ModEntities;

/**
 * Star projectile thrown by a {@link FairyEntity}. Flies straight without
 * gravity and is discarded on any hit or after {@link #MAX_AGE} ticks.
 *
 * Effects on hit (server side):
 * - Deals {@link #DAMAGE} plus Smite-style {@link #SMITE_BONUS} when the target
 *   is undead.
 * - With 50% probability applies a randomly selected hex
 *   (Nausea / Poison / Weakness / Slowness).
 */
public class FairyStarProjectile extends ThrowableProjectile {

    /** Base star damage. */
    private static final float DAMAGE = 3.0f;
    /** Smite enchantment level emulated by the undead bonus. */
    private static final int SMITE_LEVEL = 10;
    /** +2.5 damage per Smite level, vs undead. */
    private static final float SMITE_BONUS = 2.5f * SMITE_LEVEL;

    /** Age after which the star is discarded. */
    private static final int MAX_AGE = 4 * 50;

    private static final MobEffectInstance[] HEXES = {
            new MobEffectInstance(MobEffects.CONFUSION, 60, 0),
            new MobEffectInstance(MobEffects.POISON, 60, 0),
            new MobEffectInstance(MobEffects.WEAKNESS, 40, 0),
            new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 0),
    };

    /**
     * Both constructors turn gravity off, and getDefaultGravity also returns 0, so the star keeps
     * its launch velocity and flies in a straight line.
     */
    public FairyStarProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
        this.setNoGravity(true);
    }

    public FairyStarProjectile(Level level, LivingEntity shooter) {
        super(ModEntities.FAIRY_STAR.get(), shooter, level);
        this.setNoGravity(true);
    }

    @Override
    protected double getDefaultGravity() {
        return 0.0; // straight shots
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // no synced data
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide()) {
            this.level().addParticle(ParticleTypes.HAPPY_VILLAGER,
                    this.getX(), this.getY(), this.getZ(), 0.0d, 0.02d, 0.0d);
        } else if (this.tickCount >= MAX_AGE) {
            // Only the server discards the star, and the client copy goes with it. MAX_AGE is 4 *
            // 50 = 200 ticks, which is 10 s at 20 ticks per second.
            this.discard();
        }
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (!this.level().isClientSide()) {
            // super.onHit first passes the hit to onHitEntity or onHitBlock, so damage and the hex
            // are applied before the star is removed.
            this.discard(); // hits entities and blocks alike
        }
    }

    /** True if the target is the thrower's owner or allied with a tamed thrower. */
    private boolean isFriendly(LivingEntity target) {
        if (this.getOwner() instanceof FairyEntity fairy) {
            if (fairy.isOwnedBy(target)) {
                return true;
            }
            return fairy.isTame() && fairy.isAlliedTo(target);
        }
        return false;
    }

    @Override
    protected boolean canHitEntity(Entity target) {
        // Never strike friendly entities.
        return super.canHitEntity(target)
                && !(target instanceof LivingEntity living && isFriendly(living));
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (this.level().isClientSide()) {
            return;
        }
        // Friendliness is checked again here as well as in canHitEntity. A non-living or friendly
        // entity gets only the sound.
        if (result.getEntity() instanceof LivingEntity target && !isFriendly(target)) {
            float damage = DAMAGE;
            // An undead target takes 3 + 25 = 28 damage. Any other target takes 3.
            if (target.getType().is(EntityTypeTags.UNDEAD)) {
                damage += SMITE_BONUS;
            }
            // The shooting entity is credited as the attacker when it is a living entity.
            LivingEntity shooter = this.getOwner() instanceof LivingEntity living ? living : null;
            boolean landed = target.hurt(
                    this.damageSources().mobProjectile(this, shooter), damage);
            // The hex only follows a hit that actually landed.
            if (landed && this.random.nextFloat() < 0.5f) {
                // The template is copied so the shared array entry never has its duration ticked
                // down. 50% times 1/4 means each hex follows about 12.5% of landed hits.
                target.addEffect(new MobEffectInstance(HEXES[this.random.nextInt(HEXES.length)]));
            }
        }
        this.playSound(SoundEvents.ALLAY_THROW, 1.0f, 1.2f);
    }
}
