/*
 * A hostile flying mob that hovers about one block over ground or fluid, bites players in melee
 * and leaves withering clouds while a player is its target or within 15 blocks. On the server,
 * each tick may emit a cloud every 20 ticks, checks Sunlight every 10 ticks and dies at once if it
 * burns, and then nudges vertical velocity toward hover height. The client side only spawns
 * falling smoke and ash. RepelShadeGoal runs at top priority to shove it away from certain blocks,
 * and a GeckoLib controller loops one idle animation.
 */
package net.bribevo.tfc_spirits.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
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

/**
 * Gravity is off, so vertical motion comes from the flight control, navigation and
 * hoverAboveGround. Poison, wither, drowning, falling and block slowdown have no effect on it.
 */
public class PlagueShadeEntity extends Monster implements GeoEntity {
    private static final int PLAGUE_INTERVAL = 20; // Time between clouds in ticks
    /**
     * Clouds spawn every PLAGUE_INTERVAL ticks and last this long, so a cloud made at tick 0 still
     * stands when those from ticks 20 and 40 appear, and up to three overlap.
     */
    private static final int CLOUD_DURATION = 50; // How long clouds last in ticks
    private static final int WITHER_DURATION = 50; // How long wither effect lasts in ticks
    private static final double MIASMA_RANGE = 15.0; // Range to start emitting miasma

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public PlagueShadeEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        // Turning is capped at 20 degrees per tick, and the true flag keeps gravity off when there
        // is no move to make.
        this.moveControl = new FlyingMoveControl(this, 20, true);
        // This is set from spawn because hoverAboveGround supplies the downward pull itself.
        this.setNoGravity(true);
        this.xpReward = 8;
    }

    /**
     * Knockback resistance 1.0 cancels all knockback, and the 34-block follow range bounds how far
     * the player target goal searches.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 80.0)
                .add(Attributes.FLYING_SPEED, 0.6D)
                .add(Attributes.MOVEMENT_SPEED, 0.4D)
                .add(Attributes.ATTACK_DAMAGE, 6.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                .add(Attributes.FOLLOW_RANGE, 34.0D);
    }

    @Override
    protected void registerGoals() {
        // Priority 0 and the MOVE flag let the repel push preempt the melee and wandering goals
        // below, which also claim MOVE.
        this.goalSelector.addGoal(0, new RepelShadeGoal(this)); // Shared repulsion from dangerous blocks
        this.goalSelector.addGoal(1, new FloatGoal(this));
        // The true flag keeps it chasing the target even when the target is out of sight.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0D, true));
        this.goalSelector.addGoal(3, new WaterAvoidingRandomFlyingGoal(this, 1.0D));
        this.goalSelector.addGoal(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(5, new RandomLookAroundGoal(this));

        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected PathNavigation createNavigation(Level pLevel) {
        // Flying navigation plans paths through the air. Doors stay shut to it, and it may path
        // across fluids.
        FlyingPathNavigation flyingpathnavigation = new FlyingPathNavigation(this, pLevel);
        flyingpathnavigation.setCanOpenDoors(false);
        flyingpathnavigation.setCanFloat(true);
        return flyingpathnavigation;
    }

    @Override
    public boolean doHurtTarget(Entity pEntity) {
        // The bite sound plays only when the vanilla attack actually landed.
        boolean hurt = super.doHurtTarget(pEntity);
        if (hurt) {
            playSound(SoundEvents.PHANTOM_BITE, 1.2F, 0.4F);
        }
        return hurt;
    }

    @Override
    public void tick() {
        super.tick();

        // Cloud spawning, sun death and hovering run only on the server, and the client branch is
        // purely visual.
        if (!level().isClientSide()) {
            // Handle miasma emission if player is nearby
            if (tickCount % PLAGUE_INTERVAL == 0 && shouldEmitMiasma()) {
                // This runs at tickCount 0, 20, 40 and so on, whenever shouldEmitMiasma holds.
                leavePlagueCloud();
            }

            // Handle burning in sunlight
            if (this.tickCount % 10 == 0 && Sunlight.burns(this)) {
                // die is called directly rather than through damage, so health and armor don't
                // matter, and the overridden die sends sound and particles and discards the
                // entity.
                this.die(this.damageSources().generic());
                // Returning skips hoverAboveGround for an entity that has just been removed.
                return;
            }

            // AI Hover logic for Terrestrial flight
            this.hoverAboveGround();
        } else {
            // Client-side effects (Dark Smoke trail)
            level().addParticle(ParticleTypes.SMOKE, getRandomX(0.6), getY(), getRandomZ(0.6),
                    0, -0.05, 0);

            // Ash appears on about 30% of client ticks, on top of the one smoke particle spawned
            // every tick.
            if (this.random.nextFloat() < 0.3f) {
                level().addParticle(ParticleTypes.ASH, getRandomX(0.8), getRandomY(), getRandomZ(0.8),
                        0, -0.02, 0);
            }
        }
    }

    /**
     * A player target counts at any distance, and otherwise any player within 15 blocks triggers
     * emission.
     */
    private boolean shouldEmitMiasma() {
        if (this.getTarget() instanceof Player) {
            return true;
        }

        // Check for nearby players
        return level().getNearestPlayer(this, MIASMA_RANGE) != null;
    }

    private void leavePlagueCloud() {
        // The cloud is centered half a block below the mob's feet, near the ground it hovers over.
        AreaEffectCloud cloud = new AreaEffectCloud(level(), getX(), getY() - 0.5, getZ());
        // The owner is the shade itself, and canBeAffected keeps it immune to its own wither.
        cloud.setOwner(this);
        // Dark/Sickly color for Plague
        cloud.setParticle(ColorParticleOption.create(ParticleTypes.ENTITY_EFFECT, 0x4B5320));
        cloud.setRadius(3.0F);
        // Zero radius-on-use and zero growth per tick keep the cloud at a fixed 3-block radius for
        // its whole life.
        cloud.setRadiusOnUse(0.0F);
        cloud.setRadiusPerTick(0.0F);
        cloud.setDuration(CLOUD_DURATION);
        // With no wait time, the cloud applies its effect from the first tick and lasts exactly
        // CLOUD_DURATION ticks.
        cloud.setWaitTime(0);

        // Apply Wither effect
        cloud.addEffect(new MobEffectInstance(MobEffects.WITHER, WITHER_DURATION, 0));

        level().addFreshEntity(cloud);
    }

    /**
     * The scan covers the mob's own block and four below it, looking for the first solid-render
     * block or fluid and treating its top as ground. If one is found, vertical speed is damped by
     * 0.8 and pulled by 5% of the gap toward one block above that top. For example, a mob at Y
     * 70.0 over a solid block at 67 gets ground 68, target 69 and gap −1, so from rest vy becomes
     * −0.05. With no ground, vy decays by 0.9 and loses 0.02 each tick, tending to −0.2, so it
     * sinks until ground comes within reach.
     */
    private void hoverAboveGround() {
        BlockPos pos = this.blockPosition();
        double groundY = this.getY();
        boolean foundGround = false;

        for(int i = 0; i <= 4; ++i) {
            BlockState stateBelow = this.level().getBlockState(pos.below(i));
            if (stateBelow.isSolidRender(this.level(), pos.below(i)) || !stateBelow.getFluidState().isEmpty()) {
                foundGround = true;
                groundY = pos.below(i).getY() + 1;
                break;
            }
        }

        Vec3 movement = this.getDeltaMovement();
        if (foundGround) {
            double targetY = groundY + 1.0D; // Hover height
            double yDiff = targetY - this.getY();
            this.setDeltaMovement(movement.x, movement.y * 0.8D + (yDiff * 0.05D), movement.z);
        } else {
            this.setDeltaMovement(movement.x, movement.y * 0.9D - 0.02D, movement.z);
        }
    }

    /**
     * Rejecting wither here also covers wither from sources other than its own clouds.
     */
    @Override
    public boolean canBeAffected(MobEffectInstance pEffectInstance) {
        // Immune to Poison and Wither
        if (pEffectInstance.getEffect() == MobEffects.POISON || pEffectInstance.getEffect() == MobEffects.WITHER) {
            return false;
        }
        return super.canBeAffected(pEffectInstance);
    }

    @Override
    public int getAirSupply() {
        // Always reporting a full air supply means it never drowns.
        return this.getMaxAirSupply();
    }

    @Override
    public void playHurtSound(DamageSource source) {
        this.playSound(SoundEvents.PHANTOM_HURT, 1.5F, 0.2F);
    }

    @Override
    public void playAmbientSound() {
        this.playSound(SoundEvents.PHANTOM_AMBIENT, 1.0F, 0.2F); // Deep groan
    }

    /**
     * The body is empty, so blocks that call this never scale its movement down.
     */
    @Override
    public void makeStuckInBlock(BlockState pState, Vec3 pMotionMultiplier) {
        // Ignore webs
    }

    @Override
    public void die(DamageSource damageSource) {
        // Sound and particles come before super.die, while the entity is still in the level.
        this.playSound(SoundEvents.PHANTOM_DEATH, 1.5F, 0.2F);
        spawnTransformationParticles();
        super.die(damageSource);
        // The entity is removed right after vanilla death handling instead of staying through the
        // usual death ticks.
        this.discard();
    }

    private void spawnTransformationParticles() {
        // Client levels are not ServerLevel, so the 30 large smoke particles are broadcast only
        // from the server, spread 0.5 on each axis around mid-body height.
        if (level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.LARGE_SMOKE, this.getX(), this.getY(0.5), this.getZ(), 30, 0.5, 0.5, 0.5, 0.05);
        }
    }

    @Override
    public boolean causeFallDamage(float pFallDistance, float pMultiplier, DamageSource pSource) {
        // Returning false means no fall damage is applied.
        return false; // Ignore fall damage
    }

    /**
     * The body is empty, so the hurt tilt never plays.
     */
    @Override
    public void animateHurt(float yaw) {
        // Skip the hurt tilt animation
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Zero transition ticks make the idle loop start without blending.
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    /**
     * The state is ignored and "idle" always loops; setAndContinue keeps the controller playing.
     */
    private PlayState predicate(AnimationState<PlagueShadeEntity> state) {
        // Always play the idle loop
        return state.setAndContinue(RawAnimation.begin().thenLoop("idle"));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
