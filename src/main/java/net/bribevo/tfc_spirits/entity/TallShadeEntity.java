/*
 * Defines a flying hostile monster that hovers close to the ground, becomes an invisible and
 * invulnerable "tiny" form for a few seconds when hit, and dies whenever the sunlight check
 * reports it burning. Two synced flags carry state to clients. The tiny flag drives invisibility,
 * smoke particles and the hurt guard; the charging flag picks the GeckoLib animation and pauses
 * the hover correction. On the server, tick counts down the tiny spell, restores normal form with
 * a sound and a particle burst, and nudges vertical speed toward a point one block above the
 * surface found below.
 */
package net.bribevo.tfc_spirits.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class TallShadeEntity extends Monster implements GeoEntity {
    /**
     * GeckoLib per-instance animation cache, returned by getAnimatableInstanceCache so the library
     * can keep controller state for this entity.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Synced so clients know when the shade is tiny; isInvisible and the client particle choice in
     * tick both read it there.
     */
    private static final EntityDataAccessor<Boolean> IS_TINY =
            SynchedEntityData.defineId(TallShadeEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Synced so the animation predicate, which runs on the client, can switch from the idle loop
     * to the charge clip.
     */
    private static final EntityDataAccessor<Boolean> IS_CHARGING =
            SynchedEntityData.defineId(TallShadeEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Server-side countdown in ticks for the tiny form; hurt sets it to 100 and it is not synced,
     * so clients rely on IS_TINY instead.
     */
    private int tinyTimer = 0;

    public TallShadeEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        // Flying move control with a 20-degree turn limit; the true flag lets it hover in place
        // when it has no move target.
        this.moveControl = new FlyingMoveControl(this, 20, true);
        this.setNoGravity(true); // Important pour voler
    }

    /**
     * setTiny later overwrites the base flying speed, so the 0.6 here lasts only until the first
     * tiny spell ends, after which it is 0.5.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 40.0D)
                .add(Attributes.FLYING_SPEED, 0.6D)
                .add(Attributes.MOVEMENT_SPEED, 0.4D)
                .add(Attributes.ATTACK_DAMAGE, 5.0D)
                .add(Attributes.FOLLOW_RANGE, 34.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Both flags start false, so a freshly spawned shade is visible, can be hurt and plays the
        // idle loop.
        builder.define(IS_TINY, false);
        builder.define(IS_CHARGING, false);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win when goals compete for the same flags, so the repel goal is weighed
        // before floating, dashing or melee.
        this.goalSelector.addGoal(0, new RepelShadeGoal(this)); // Priorité max
        this.goalSelector.addGoal(1, new FloatGoal(this));
        // Dash Attack (Priorité haute)
        this.goalSelector.addGoal(2, new TallShadeDashAttackGoal(this));

        // Attaque normale (Priorité plus basse que le dash)
        this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.2D, false));

        // Mouvements classiques
        this.goalSelector.addGoal(4, new WaterAvoidingRandomFlyingGoal(this, 1.0D));
        this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));
        // Targets the nearest player; the true argument requires line of sight before a target is
        // picked.
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    // Navigation volante
    @Override
    protected PathNavigation createNavigation(Level pLevel) {
        // Flying navigation plans paths through the air instead of along the ground, matching the
        // flying move control set in the constructor.
        FlyingPathNavigation nav = new FlyingPathNavigation(this, pLevel);
        nav.setCanOpenDoors(false);
        nav.setCanFloat(true);
        return nav;
    }

    public boolean isTiny() {
        return this.entityData.get(IS_TINY);
    }

    /**
     * Writes the synced flag and retunes flying speed: tiny gives 0.9, normal gives 0.5. The null
     * check covers an entity that lacks the flying speed attribute.
     */
    public void setTiny(boolean tiny) {
        this.entityData.set(IS_TINY, tiny);

        if (this.getAttribute(Attributes.FLYING_SPEED) != null) {
            double newSpeed = tiny ? 0.9D : 0.5D;
            this.getAttribute(Attributes.FLYING_SPEED).setBaseValue(newSpeed);
        }
    }

    // SYNCHRO ANIMATION
    public boolean isCharging() {
        return this.entityData.get(IS_CHARGING);
    }

    public void setCharging(boolean charging) {
        this.entityData.set(IS_CHARGING, charging);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Returning false while tiny rejects every damage source, so the tiny spell is also a
        // short invulnerability window.
        if (this.isTiny()) return false;

        boolean tookDamage = super.hurt(source, amount);
        // The transformation roll runs only on the server and only after damage actually landed.
        if (tookDamage && !this.level().isClientSide()) {
            // About a 15 percent chance per successful hit. The spell lasts 20 times 5, that is
            // 100 ticks or five seconds, and the current target is dropped.
            if (this.random.nextFloat() < 0.15f) {
                this.setTiny(true);
                this.tinyTimer = 20 * 5;
                this.setTarget(null);
                this.playSound(SoundEvents.WITHER_SHOOT, 1.0F, 1.5F);
                spawnTransformationParticles();
            }
        }
        return tookDamage;
    }

    @Override
    public boolean isInvisible() {
        // The tiny form is always invisible; otherwise the normal invisibility rules, such as
        // potion effects, apply.
        return this.isTiny() || super.isInvisible();
    }

    @Override
    public void tick() {
        super.tick();

        // Gestion Tiny
        if (!this.level().isClientSide() && this.isTiny()) {
            // Decrements once per server tick; starting at 100, the shade returns to normal form
            // on the hundredth tick after the hit.
            tinyTimer--;
            if (tinyTimer <= 0) {
                this.setTiny(false);
                this.playSound(SoundEvents.WITHER_SHOOT, 1.0F, 1.5F);
                spawnTransformationParticles();
            }
        }

        // Vérification de la lumière
        if (this.tickCount % 10 == 0) {
            // Runs on both sides every 10 ticks; if it burns, die runs and the early return skips
            // the particle and hover work for this tick.
            if (Sunlight.burns(this)) {
                this.die(this.damageSources().generic());
                return;
            }
        }

        // Client-only smoke: large smoke rising from anywhere on the body while tiny, small smoke
        // falling from the feet otherwise.
        if (this.level().isClientSide()) {
            if (this.isTiny()) {
                this.level().addParticle(ParticleTypes.LARGE_SMOKE,
                        this.getRandomX(0.5D), this.getRandomY(), this.getRandomZ(0.5D),
                        0.0D, 0.05D, 0.0D);
            } else {
                this.level().addParticle(ParticleTypes.SMOKE,
                        this.getRandomX(0.5D), this.getY(), this.getRandomZ(0.5D),
                        0.0D, -0.05D, 0.0D);
            }
        }

        // Hover correction runs only on the server and is skipped while tiny or charging, so it
        // does not fight the dash or the tiny form.
        if (!this.level().isClientSide() && !this.isTiny() && !this.isCharging()) {
            BlockPos pos = this.blockPosition();
            double groundY = this.getY();
            // The loop checks the entity's own block and the four below it; the first
            // solid-rendering block or any fluid sets groundY to the top of that block.
            boolean foundGround = false;

            // On ne scanne que 4 blocs vers le bas pour voir la position par rapport au sol/mer
            for (int i = 0; i <= 4; i++) {
                BlockState stateBelow = this.level().getBlockState(pos.below(i));
                // Est-ce qu'il y a un bloc solide OU de l'eau en dessous ?
                if (stateBelow.isSolidRender(this.level(), pos.below(i)) || !stateBelow.getFluidState().isEmpty()) {
                    // Example: at y 70.3 with solid stone at y 67 and air from 70 down to 68,
                    // groundY becomes 68.
                    groundY = pos.below(i).getY() + 1; // On vise la surface
                    foundGround = true;
                    break;
                }
            }

            // Only the vertical component changes below. With no surface within the scan, repeated
            // steps settle at a fall speed of -0.2 per tick, since v = 0.9v - 0.02 solves to -0.2.
            Vec3 movement = this.getDeltaMovement();

            if (foundGround) {
                // On veut être à 1 bloc au dessus du sol pour un effet "rasant"
                double targetY = groundY + 1.0D;
                // Continuing the example, the target is 69 and yDiff is -1.3, so from rest the new
                // vertical speed is -0.065; the 0.8 factor damps the old speed so the height
                // settles rather than bouncing.
                double yDiff = targetY - this.getY();

                // Correction douce VERS LE HAUT ou VERS LE BAS pour coller au relief
                // On multiplie par 0.05 pour que ce soit progressif et fluide
                this.setDeltaMovement(movement.x, movement.y * 0.8D + (yDiff * 0.05D), movement.z);
            } else {
                // S'il n'y a ni sol ni eau à proximité (vide), il descend doucement
                this.setDeltaMovement(movement.x, (movement.y * 0.9D) - 0.02D, movement.z);
            }
        }
    }

    // --- ANIMATIONS ---

    private PlayState predicate(AnimationState<TallShadeEntity> state) {
        // Animation de charge (chlape) si on dash
        if (this.isCharging()) {
            // thenPlay runs the charge clip once rather than looping it; when charging clears, the
            // next call switches back to the looping idle clip.
            return state.setAndContinue(RawAnimation.begin().thenPlay("animation.tall_shade.charge"));
        }
        // Animation de vol normale
        return state.setAndContinue(RawAnimation.begin().thenLoop("animation.tall_shade.idle"));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller with zero transition ticks, so clips cut over at once when the predicate
        // picks a new one.
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    // --- FONCTIONS UTILITAIRES ---

    public boolean causeFallDamage(float pFallDistance, float pMultiplier, DamageSource pSource) { return false; }
    /**
     * Empty override, so cobwebs and similar blocks never slow the shade.
     */
    public void makeStuckInBlock(BlockState state, Vec3 motionMultiplier) { }
    @Override public boolean canBeAffected(MobEffectInstance effectInstance) {
        // Poison and wither are refused outright; every other effect follows the normal rules.
        if (effectInstance.getEffect() == MobEffects.POISON) return false;
        if (effectInstance.getEffect() == MobEffects.WITHER) return false;
        return super.canBeAffected(effectInstance);
    }

    private void spawnTransformationParticles() {
        // Server only, since sendParticles sends the particles to clients; called on both form
        // changes and from die.
        if (this.level().isClientSide() || !(this.level() instanceof ServerLevel serverLevel)) return;
        // 30 large smoke particles centred at half height with a spread of 0.5 on each axis.
        serverLevel.sendParticles(ParticleTypes.LARGE_SMOKE, this.getX(), this.getY(0.5), this.getZ(), 30, 0.5, 0.5, 0.5, 0.05);
    }

    @Override public void playHurtSound(DamageSource source) { this.playSound(SoundEvents.PHANTOM_HURT, 1.5F, 0.3F); }
    @Override public void playAmbientSound() { this.playSound(SoundEvents.PHANTOM_AMBIENT, 1.0F, 0.3F); }
    /**
     * Reporting full air at all times keeps the air counter from running down underwater.
     */
    @Override public int getAirSupply() { return this.getMaxAirSupply(); }
    @Override public void die(DamageSource damageSource) {
        // Sound and particle burst come before super.die; discard then removes the entity at once
        // instead of leaving it for the usual death ticks.
        this.playSound(SoundEvents.PHANTOM_DEATH, 1.5F, 0.3F);
        spawnTransformationParticles();
        super.die(damageSource);
        this.discard();
    }
    /**
     * Empty override drops the hurt tilt animation.
     */
    @Override public void animateHurt(float yaw) { }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
