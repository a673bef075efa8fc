/*
 * A counter on each side steps up or down each tick by the synced swell direction, which SwellGoal
 * sets on the server from the target's distance and sight; when the goal ends, the direction goes
 * back to shrinking. When the server's counter reaches MAX_SWELL, the shade explodes and is
 * removed before the rest of its tick runs. Otherwise the normal tick runs. After it, the server
 * checks sunlight every tenth tick and steers vertical motion to hover over the ground, while the
 * client trails smoke. GeckoLib loops one idle animation, and the trait overrides drop fall
 * damage, air loss, poison and wither.
 */
package net.bribevo.tfc_spirits.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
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

/**
 * Flying shade that drifts up to its target, swells while it stays close, and detonates once fully
 * swollen. Backing off lets the swell drain away again. Like the other shades it dies in sunlight
 * and is pushed off by RepelShadeGoal.
 */
public class CreepingShadeEntity extends Monster implements GeoEntity {
    /** Ticks of swelling before it goes off: 30 ticks, 1.5 s. */
    private static final int MAX_SWELL = 30;
    /**
     * Power passed to Level.explode in explode().
     */
    private static final float EXPLOSION_RADIUS = 3.0F;
    /**
     * Only the direction is synced: -1 shrinking, 1 swelling. Both sides count the swell from it,
     * so the client's glow layer follows the server without a sync every tick.
     */
    private static final EntityDataAccessor<Integer> SWELL_DIR =
            SynchedEntityData.defineId(CreepingShadeEntity.class, EntityDataSerializers.INT);

    /**
     * GeckoLib's per-instance animation state, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * The previous tick's swell, kept so getSwelling can interpolate. Both fields stay within 0 to
     * MAX_SWELL.
     */
    private int oldSwell;
    private int swell;

    public CreepingShadeEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        // Turns at most 20 degrees per tick and hovers in place when it has no move to make.
        this.moveControl = new FlyingMoveControl(this, 20, true);
        // With gravity off, all vertical motion comes from hoverAboveGround.
        this.setNoGravity(true);
        this.xpReward = 5;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.FLYING_SPEED, 0.6D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.FOLLOW_RANGE, 34.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Starts shrinking, so a new shade sits at zero swell until SwellGoal says otherwise.
        builder.define(SWELL_DIR, -1);
    }

    @Override
    protected void registerGoals() {
        // Priority 0 lets repelling pre-empt every other goal, the swell included.
        this.goalSelector.addGoal(0, new RepelShadeGoal(this));
        this.goalSelector.addGoal(1, new FloatGoal(this));
        // Swelling holds the MOVE flag, so it stops the chase below while it runs.
        this.goalSelector.addGoal(2, new SwellGoal(this));
        this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.0D, false));
        this.goalSelector.addGoal(4, new WaterAvoidingRandomFlyingGoal(this, 0.8D));
        this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));
        // The true flag means a player must be in sight to be picked as a target.
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        // canFloat lets paths run through water instead of failing there.
        nav.setCanOpenDoors(false);
        nav.setCanFloat(true);
        return nav;
    }

    private int getSwellDir() {
        return this.entityData.get(SWELL_DIR);
    }

    private void setSwellDir(int dir) {
        this.entityData.set(SWELL_DIR, dir);
    }

    /** Swell from 0 to 1, eased between the last two ticks for rendering. */
    public float getSwelling(float partialTick) {
        // Example: oldSwell 10, swell 11 and partialTick 0.5 give 10.5 / 30 = 0.35.
        return Mth.lerp(partialTick, (float) this.oldSwell, (float) this.swell) / MAX_SWELL;
    }

    @Override
    public void tick() {
        if (this.isAlive()) {
            this.oldSwell = this.swell;
            int dir = this.getSwellDir();
            // Only fires on the tick a swell starts from zero, so resuming a half-drained swell is
            // silent.
            if (dir > 0 && this.swell == 0) {
                this.playSound(SoundEvents.CREEPER_PRIMED, 1.0F, 0.5F);
            }
            // Example: at 29 and swelling it reaches 30; at 0 and shrinking it stays 0.
            this.swell = Mth.clamp(this.swell + dir, 0, MAX_SWELL);
            // Only the server explodes; the client's counter just holds at MAX_SWELL. Returning
            // skips super.tick for the discarded entity.
            if (this.swell >= MAX_SWELL && !this.level().isClientSide()) {
                this.explode();
                return;
            }
        }

        super.tick();

        if (!this.level().isClientSide()) {
            // Checked every tenth tick. The return skips hovering for a shade that has just died.
            if (this.tickCount % 10 == 0 && Sunlight.burns(this)) {
                this.die(this.damageSources().generic());
                return;
            }
            this.hoverAboveGround();
        } else {
            // Smoke spawns at its feet and drifts slowly down.
            this.level().addParticle(ParticleTypes.SMOKE,
                    this.getRandomX(0.5D), this.getY(), this.getRandomZ(0.5D),
                    0.0D, -0.05D, 0.0D);
        }
    }

    /** MOB interaction, so block damage follows the mob griefing rule. */
    private void explode() {
        // The shade is passed as the explosion's source entity.
        this.level().explode(this, this.getX(), this.getY(), this.getZ(), EXPLOSION_RADIUS, Level.ExplosionInteraction.MOB);
        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.LARGE_SMOKE, this.getX(), this.getY(0.5), this.getZ(), 40, 0.8, 0.8, 0.8, 0.05);
        }
        // discard removes it directly, so die() and its sound, smoke and death handling do not run
        // after an explosion.
        this.discard();
    }

    /**
     * Pulls it toward one block above the first solid or fluid block among its own and the four
     * below. With no ground in reach it sinks slowly.
     */
    private void hoverAboveGround() {
        BlockPos pos = this.blockPosition();
        double groundY = this.getY();
        boolean foundGround = false;
        // Example: with air below and stone three blocks down, i is 3, groundY is the stone's top,
        // and the aim is one block above that.
        for (int i = 0; i <= 4; i++) {
            BlockState stateBelow = this.level().getBlockState(pos.below(i));
            if (stateBelow.isSolidRender(this.level(), pos.below(i)) || !stateBelow.getFluidState().isEmpty()) {
                groundY = pos.below(i).getY() + 1;
                foundGround = true;
                break;
            }
        }

        Vec3 movement = this.getDeltaMovement();
        if (foundGround) {
            double yDiff = groundY + 1.0D - this.getY();
            // Keeps 80% of the old vertical speed and adds 5% of the gap; a gap of 2 blocks adds
            // 0.1 per tick, so it eases in rather than snapping.
            this.setDeltaMovement(movement.x, movement.y * 0.8D + yDiff * 0.05D, movement.z);
        } else {
            // Repeating v = 0.9v - 0.02 settles at a steady fall of 0.2 blocks per tick.
            this.setDeltaMovement(movement.x, movement.y * 0.9D - 0.02D, movement.z);
        }
    }

    /**
     * Starts within 3 blocks of the target and keeps swelling while the target stays within 7
     * blocks and in sight; otherwise the swell drains.
     */
    static class SwellGoal extends Goal {
        private final CreepingShadeEntity shade;

        SwellGoal(CreepingShadeEntity shade) {
            this.shade = shade;
            // Holding MOVE blocks the lower-priority chase and wandering goals while it runs.
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            LivingEntity target = this.shade.getTarget();
            // 9 is 3 squared. Once swelling has begun, canUse stays true wherever the target is,
            // so only a higher-priority goal can end the swell.
            return this.shade.getSwellDir() > 0 || (target != null && this.shade.distanceToSqr(target) < 9.0D);
        }

        @Override
        public void start() {
            // Stopping the path makes it hang in place while it swells.
            this.shade.getNavigation().stop();
        }

        @Override
        public void stop() {
            // Whenever the goal ends, the swell drains instead of freezing at its current value.
            this.shade.setSwellDir(-1);
        }

        @Override
        public void tick() {
            LivingEntity target = this.shade.getTarget();
            // 49 is 7 squared. A dead or missing target, or one out of sight, counts as far away.
            boolean close = target != null && target.isAlive()
                    && this.shade.distanceToSqr(target) <= 49.0D
                    && this.shade.hasLineOfSight(target);
            // Set every tick the goal runs, so the direction follows the target's latest distance.
            this.shade.setSwellDir(close ? 1 : -1);
        }
    }

    // --- ANIMATIONS ---

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition of 0 ticks switches animations without blending.
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    private PlayState predicate(AnimationState<CreepingShadeEntity> state) {
        // The idle loop is the only animation; the swell shows through getSwelling instead.
        return state.setAndContinue(RawAnimation.begin().thenLoop("idle"));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }

    // --- SHADE TRAITS ---

    @Override public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) { return false; }
    /**
     * Left empty so cobwebs and similar blocks never slow it.
     */
    @Override public void makeStuckInBlock(BlockState state, Vec3 motionMultiplier) { }
    /**
     * Always full, so it never drowns.
     */
    @Override public int getAirSupply() { return this.getMaxAirSupply(); }
    @Override public void animateHurt(float yaw) { }

    @Override
    public boolean canBeAffected(MobEffectInstance effect) {
        // Poison and wither are refused; every other effect goes to the default check.
        if (effect.getEffect() == MobEffects.POISON || effect.getEffect() == MobEffects.WITHER) return false;
        return super.canBeAffected(effect);
    }

    /**
     * Low-pitched phantom sounds.
     */
    @Override public void playHurtSound(DamageSource source) { this.playSound(SoundEvents.PHANTOM_HURT, 1.2F, 0.4F); }
    @Override public void playAmbientSound() { this.playSound(SoundEvents.PHANTOM_AMBIENT, 1.0F, 0.4F); }

    @Override
    public void die(DamageSource damageSource) {
        this.playSound(SoundEvents.PHANTOM_DEATH, 1.2F, 0.4F);
        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.LARGE_SMOKE, this.getX(), this.getY(0.5), this.getZ(), 30, 0.5, 0.5, 0.5, 0.05);
        }
        super.die(damageSource);
        // Discarding right after super.die removes the body at once, with no lingering corpse.
        this.discard();
    }
}
