/*
 * Defines a passive flying mob that hovers about four blocks above ground or water, drifts between
 * random air spots, flees when hurt, and dies whenever the sunlight check reports it burning. A
 * hit from a player that lands punishes that player with slowness, nausea and magic damage. Panic
 * is not stored separately: isPanicking and the panic goal both read the last attacker and its
 * hurt timestamp over the same 100-tick window. The wander goal backs off while that window is
 * open, and the panic goal's stop clears the attacker so the window closes.
 */
package net.bribevo.tfc_spirits.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Extends PathfinderMob rather than Monster and registers no target goals, so it never seeks out
 * players.
 */
public class WispEntity extends PathfinderMob {
    public WispEntity(EntityType<? extends WispEntity> entityType, Level level) {
        super(entityType, level);
        // Same flying setup as the shade: a 20-degree turn limit and hovering in place when idle,
        // with gravity off so the hover logic in tick controls height.
        this.moveControl = new FlyingMoveControl(this, 20, true);
        this.setNoGravity(true);
    }

    /**
     * The flying speed is scaled by the goal speed modifiers, 1.0 while wandering and 1.8 while
     * fleeing.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.FLYING_SPEED, 2.2D)
                .add(Attributes.MOVEMENT_SPEED, 1.8D)
                .add(Attributes.FOLLOW_RANGE, 20.0D);
    }

    @Override
    protected PathNavigation createNavigation(Level pLevel) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, pLevel);
        nav.setCanOpenDoors(false);
        nav.setCanFloat(true);
        return nav;
    }

    /**
     * Always false, so landing never hurts it.
     */
    @Override
    public boolean causeFallDamage(float pFallDistance, float pMultiplier, DamageSource pSource) {
        return false;
    }

    @Override
    public void makeStuckInBlock(BlockState state, Vec3 motionMultiplier) {
    }

    @Override
    public void playHurtSound(DamageSource source) {
        this.playSound(SoundEvents.AMETHYST_BLOCK_RESONATE, 1.5F, 1.0F);
    }

    @Override
    public void playAmbientSound() {
        this.playSound(SoundEvents.AMETHYST_BLOCK_CHIME, 3.0F, 1.0F);
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.AMETHYST_BLOCK_BREAK;
    }

    /**
     * Used where the base class chooses the volume, such as the death sound from getDeathSound;
     * the hurt and ambient overrides pass their own volumes.
     */
    @Override
    protected float getSoundVolume() {
        return 3.5F;
    }

    @Override
    public void die(DamageSource damageSource) {
        // Burst of 30 glow particles at half height, sent from the server so nearby clients see
        // it.
        if (!this.level().isClientSide() && this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.GLOW, this.getX(), this.getY(0.5), this.getZ(), 30, 0.5, 0.5, 0.5, 0.05);
        }

        super.die(damageSource);
        // Discard right after super.die removes the wisp at once instead of leaving it for the
        // usual death ticks.
        this.discard();
    }

    @Override
    protected void registerGoals() {
        // Panic sits at priority 0 and shares the MOVE flag with wandering, so while it runs it
        // takes movement away from the wander goal.
        this.goalSelector.addGoal(0, new WispPanicGoal(this));
        this.goalSelector.addGoal(1, new FloatGoal(this));
        this.goalSelector.addGoal(2, new WispWanderGoal(this));
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Retaliation only follows damage that actually landed.
        if (super.hurt(source, amount)) {
            // Applied only on the server and only when the damage source's entity is a player;
            // mobs and environmental damage trigger nothing.
            if (!this.level().isClientSide() && source.getEntity() instanceof Player player) {
                // 200 ticks is ten seconds of slowness and nausea at amplifier 0, the weakest
                // level.
                player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 200, 0));
                player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 200, 0));
                // The reflected hit uses the wisp's magic damage source for 2 health points.
                player.hurt(this.damageSources().magic(), 2.0f);
            }
            return true;
        }
        return false;
    }

    public boolean isPanicking() {
        // True for 100 ticks, five seconds, after the last hit by a mob; stopping the panic goal
        // clears the attacker, which ends this early.
        return this.getLastHurtByMob() != null && this.getLastHurtByMobTimestamp() + 100 > this.tickCount;
    }

    @Override
    public void tick() {
        super.tick();

        // Checked every tick here, unlike the shade's check every 10 ticks; die runs and the
        // return skips the particle and hover work.
        if (Sunlight.burns(this)) {
            this.die(this.damageSources().generic());
            return;
        }

        // Client-only glow particles drifting down from the feet each tick.
        if (this.level().isClientSide()) {
            this.level().addParticle(ParticleTypes.GLOW,
                    this.getRandomX(0.5D), this.getY(), this.getRandomZ(0.5D),
                    0.0D, -0.05D, 0.0D);
        }

        // Maintien au-dessus des sols/eaux
        if (!this.level().isClientSide()) {
            BlockPos pos = this.blockPosition();
            double groundY = this.getY();
            boolean foundGround = false;
            // Checks its own block and twelve below, so the wisp senses ground from higher up than
            // the shade.
            int scanDistance = 12;

            for (int i = 0; i <= scanDistance; i++) {
                BlockState stateBelow = this.level().getBlockState(pos.below(i));

                // Détecte SOL + EAU
                if (stateBelow.isSolidRender(this.level(), pos.below(i)) ||
                        !stateBelow.getFluidState().isEmpty()) {
                    // groundY becomes the top surface of the first solid-rendering block or fluid
                    // found.
                    groundY = pos.below(i).getY() + 1;
                    foundGround = true;
                    break;
                }
            }

            Vec3 movement = this.getDeltaMovement();

            if (foundGround) {
                // Example: with the water surface at 63 the target is 67; at y 70 from rest, yDiff
                // is -3 and the new vertical speed is -0.15, damped by 0.8 on later ticks.
                double targetY = groundY + 4.0D;  // 4 blocs au-dessus sol/eau
                double yDiff = targetY - this.getY();

                // Même échelle que TallShade (0.8 + 0.05 * diff)
                this.setDeltaMovement(
                        movement.x,
                        (movement.y * 0.8D) + (yDiff * 0.05D),
                        movement.z
                );
            } else {
                // With nothing found, vertical speed settles at -0.1 per tick, since v = 0.9v -
                // 0.01 solves to -0.1.
                this.setDeltaMovement(
                        movement.x,
                        (movement.y * 0.9D) - 0.01D,
                        movement.z
                );
            }
        }
    }

    @Override
    public int getAirSupply() {
        return this.getMaxAirSupply();
    }


    private static class WispPanicGoal extends Goal {
        private final WispEntity wisp;
        /**
         * Captured in canUse and cleared in stop; canContinueToUse and the flee calculation read
         * it.
         */
        private LivingEntity attacker;

        public WispPanicGoal(WispEntity wisp) {
            this.wisp = wisp;
            // Claims only MOVE, so the looking goals keep running while it flees.
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            this.attacker = this.wisp.getLastHurtByMob();
            // Starts only within 100 ticks of a recorded hit by a mob.
            return this.attacker != null && this.wisp.getLastHurtByMobTimestamp() + 100 > this.wisp.tickCount;
        }

        @Override
        public boolean canContinueToUse() {
            // Also ends early if the attacker dies.
            return this.attacker != null && this.attacker.isAlive() && this.wisp.getLastHurtByMobTimestamp() + 100 > this.wisp.tickCount;
        }

        @Override
        public void start() {
            findFleePosition();
        }

        @Override
        public void tick() {
            // Picks a fresh flee point each time the previous path finishes or fails, so the wisp
            // keeps moving for the whole window.
            if (this.wisp.getNavigation().isDone()) {
                findFleePosition();
            }
        }

        @Override
        public void stop() {
            this.attacker = null;
            // Clearing the last attacker makes isPanicking false at once, which lets the wander
            // goal resume.
            this.wisp.setLastHurtByMob(null);
        }

        private void findFleePosition() {
            if (this.attacker == null) return;
            // Unit vector from the attacker to the wisp, used to push the flee point straight away
            // from it.
            Vec3 awayDir = this.wisp.position().subtract(this.attacker.position()).normalize();
            // Example: wisp at (0, 64, 0) and attacker at (-3, 64, 4) give a direction of (0.6, 0,
            // -0.8), so the flee point lies near x 9.6 and z -12.8, each shifted by up to 4 either
            // way, at y 68 plus or minus 2.
            double fleeX = this.wisp.getX() + awayDir.x * 16.0D + (this.wisp.getRandom().nextDouble() * 8.0D - 4.0D);
            double fleeY = this.wisp.getY() + 4.0D + (this.wisp.getRandom().nextDouble() * 4.0D - 2.0D);
            double fleeZ = this.wisp.getZ() + awayDir.z * 16.0D + (this.wisp.getRandom().nextDouble() * 8.0D - 4.0D);
            // Flees at 1.8 times speed, against 1.0 for wandering.
            this.wisp.getNavigation().moveTo(fleeX, fleeY, fleeZ, 1.8D);
        }
    }

    private static class WispWanderGoal extends Goal {
        private final WispEntity wisp;

        public WispWanderGoal(WispEntity wisp) {
            this.wisp = wisp;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // Starts only when the current path is done and no panic is active.
            return this.wisp.getNavigation().isDone() && !this.wisp.isPanicking();
        }

        @Override
        public boolean canContinueToUse() {
            // Stops as soon as the path ends or panic begins, leaving movement to the panic goal.
            return !this.wisp.getNavigation().isDone() && !this.wisp.isPanicking();
        }

        @Override
        public void start() {
            Vec3 target = findAirTarget();
            // If every attempt fails, no path is set and navigation stays done, so the goal stops
            // on its next check and canUse can retry with fresh samples.
            if (target != null) {
                this.wisp.getNavigation().moveTo(target.x, target.y, target.z, 1.0D);
            }
        }

        private Vec3 findAirTarget() {
            // Up to 15 random samples in a box 24 blocks wide and 10 tall centred on the wisp.
            for (int i = 0; i < 15; i++) {
                double x = this.wisp.getX() + (this.wisp.getRandom().nextDouble() * 24.0D - 12.0D);
                double y = this.wisp.getY() + (this.wisp.getRandom().nextDouble() * 10.0D - 5.0D);
                double z = this.wisp.getZ() + (this.wisp.getRandom().nextDouble() * 24.0D - 12.0D);
                BlockPos pos = BlockPos.containing(x, y, z);
                // Accepts the first sample whose block is air; reachability is not checked here,
                // so navigation may still fail to get there.
                if (this.wisp.level().isEmptyBlock(pos)) {
                    return new Vec3(x, y, z);
                }
            }
            // null tells start to skip moving.
            return null;
        }
    }
}
