package net.bribevo.tfc_spirits.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.bribevo.tfc_spirits.registry.ModParticles;

/** Hovering guardian held a few blocks above solid ground. It drifts around at its held altitude until something
 *  strikes it, then volleys exploding stars at its attacker. Sunlight kills it. */
public class ConstellationEntity extends PathfinderMob {

    /** Ticks of provocation after the last blow. */
    private static final int PROVOKED_TICKS = 200;
    /** Ticks between volleys while provoked. */
    private static final int VOLLEY_INTERVAL = 25;
    /** Maximum distance to the attacker for a volley. */
    private static final double VOLLEY_RANGE = 40.0D;
    /** Minimum height to hold above solid ground, so it never hovers under an overhang (cave ceiling, cliff lip). */
    private static final int MIN_CLEARANCE = 6;
    /** Downward scan depth when reading the ground under the hold point. If none is found this close, it holds its
     *  anchor altitude. */
    private static final int GROUND_SCAN = 24;
    /** Per-tick fraction of the remaining altitude gap closed by the soft tether. */
    private static final double CLIMB_GAIN = 0.008D;
    /** Hard cap on altitude-tether speed (blocks/tick) so hover transitions stay smooth. */
    private static final double CLIMB_SPEED = 0.04D;

    /** Cruise altitude, captured from the current Y on first read. NaN until then. */
    private double anchorY = Double.NaN;
    /**
     * This counts down once per server tick. Each blow that deals damage resets it to 200, which
     * is 10 seconds.
     */
    private int provokedTicks = 0;
    /** The living attacker of the last blow, kept for the whole provocation: the base mob forgets its last
     *  attacker after 100 ticks. */
    private LivingEntity provoker;

    public ConstellationEntity(EntityType<? extends ConstellationEntity> entityType, Level level) {
        super(entityType, level);
        // Altitude is held by the tether in tick, since gravity is off.
        this.moveControl = new FlyingMoveControl(this, 20, true);
        this.setNoGravity(true);
        this.xpReward = 20;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 120.0)
                .add(Attributes.FLYING_SPEED, 1.2)
                .add(Attributes.MOVEMENT_SPEED, 1.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8)
                .add(Attributes.FOLLOW_RANGE, 40.0);
    }

    @Override
    protected void registerGoals() {
        // Volley first, then drift on its own, with light idle look-around.
        this.goalSelector.addGoal(0, new ConstellationVolleyGoal(this));
        this.goalSelector.addGoal(1, new ConstellationDriftGoal(this));
        // Both look goals share the LOOK flag with the volley goal, so they give way while it
        // runs. Drift uses only MOVE and keeps running during volleys.
        this.goalSelector.addGoal(2, new LookAtPlayerGoal(this, Player.class, 16.0f));
        this.goalSelector.addGoal(3, new RandomLookAroundGoal(this));
    }

    @Override
    protected PathNavigation createNavigation(Level pLevel) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, pLevel);
        nav.setCanOpenDoors(false);
        nav.setCanFloat(true);
        return nav;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Only a captured anchor is saved. An unset one stays NaN and is captured again after
        // loading.
        if (!Double.isNaN(this.anchorY)) tag.putDouble("AnchorY", this.anchorY);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("AnchorY")) this.anchorY = tag.getDouble("AnchorY");
    }

    /** The altitude to hold: the anchor altitude (captured from the current Y on first read), raised to at least
     *  {@link #MIN_CLEARANCE} above the first solid block within {@link #GROUND_SCAN} below. With no ground in reach it
     *  just keeps the anchor. Shared by the drift goal and the altitude tether. */
    public double holdingHeight() {
        // Reading the hold height captures the anchor as a side effect, so the first caller fixes
        // the cruise altitude.
        if (Double.isNaN(this.anchorY)) this.anchorY = this.getY();
        BlockPos pos = this.blockPosition();
        // The scan covers 25 blocks, from the entity's own block down to 24 below. Only
        // solid-rendering blocks count, so glass, for example, is seen through.
        for (int i = 0; i <= GROUND_SCAN; i++) {
            BlockPos below = pos.below(i);
            if (this.level().getBlockState(below).isSolidRender(this.level(), below)) {
                // The anchor is only ever raised, never lowered. With an anchor of 80 and ground
                // at 78 it holds 78 + 1 + 6 = 85; over ground at 60 it holds 80.
                return Math.max(this.anchorY, below.getY() + 1 + MIN_CLEARANCE);
            }
        }
        return this.anchorY;
    }

    /** Whether a blow is still fresh. */
    public boolean isProvoked() {
        return this.provokedTicks > 0;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        boolean hurt = super.hurt(source, amount);
        // Provocation needs damage actually dealt, on the server, from a living source.
        // Environmental damage hurts without provoking.
        if (hurt && !this.level().isClientSide() && source.getEntity() instanceof LivingEntity attacker) {
            this.provokedTicks = PROVOKED_TICKS;
            // The attacker is recorded as the last attacker, and as the provoker that the volley
            // goal's target lookup finds.
            this.setLastHurtByMob(attacker);
            this.provoker = attacker;
        }
        return hurt;
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.level().isClientSide()) {
            if (this.provokedTicks > 0) this.provokedTicks--;
            // Dies outright in sunlight.
            if (Sunlight.burns(this)) {
                this.die(this.damageSources().generic());
                return;
            }
            // Soft tether to the held altitude, capped at CLIMB_SPEED so hover transitions stay smooth.
            double diff = this.holdingHeight() - this.getY();
            Vec3 v = this.getDeltaMovement();
            // Example: 2 blocks low gives 0.016 a tick; 10 blocks low gives 0.08, which is capped
            // to 0.04.
            double rise = Math.max(-CLIMB_SPEED, Math.min(CLIMB_SPEED, diff * CLIMB_GAIN));
            // Damping v.y by 0.8 stops the nudges from compounding. A steady 0.04 settles at 0.04
            // / 0.2 = 0.2 blocks a tick.
            this.setDeltaMovement(v.x, v.y * 0.8 + rise, v.z);
        }
    }

    /** Fires a star projectile at the target and plays the volley sounds. */
    private void throwStar(LivingEntity target) {
        ConstellationStarProjectile star = new ConstellationStarProjectile(this.level(), this);
        // The star launches from 60% of the body's height, and the aim dy is measured from there.
        star.setPos(this.getX(), this.getY(0.6), this.getZ());
        double dx = target.getX() - this.getX();
        double dz = target.getZ() - this.getZ();
        // Aim at the target's mid-height, not its feet.
        double dy = target.getY(0.5) - star.getY();
        // A fairly direct shot: velocity 1.1, inaccuracy 3.0.
        star.shoot(dx, dy, dz, 1.1F, 3.0F);
        // A null player sends the sound to every nearby player.
        this.level().playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.AMETHYST_BLOCK_HIT, this.getSoundSource(), 3.0F, 1.6F);
        this.level().playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.AMETHYST_BLOCK_CHIME, this.getSoundSource(), 2.0F, 1.8F);
        // The star is spawned last, once position and velocity are set.
        this.level().addFreshEntity(star);
    }

    // Weightless: no fall damage and no cobweb slowdown.
    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public void makeStuckInBlock(BlockState state, Vec3 motionMultiplier) {
    }

    @Override
    public int getAirSupply() {
        return this.getMaxAirSupply();
    }

    @Override
    public void playAmbientSound() {
        // Low, slow chime so it reads as a sound of the world rather than an animal idle.
        this.playSound(SoundEvents.AMETHYST_BLOCK_CHIME, 3.0F, 0.6F);
    }

    @Override
    public void playHurtSound(DamageSource source) {
        this.playSound(SoundEvents.AMETHYST_BLOCK_RESONATE, 1.5F, 0.6F);
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.AMETHYST_BLOCK_BREAK;
    }

    @Override
    protected float getSoundVolume() {
        // This volume is used only where the base class supplies one. The ambient and hurt sounds
        // above pass their own.
        return 3.5F;
    }

    @Override
    public void die(DamageSource damageSource) {
        if (this.level() instanceof ServerLevel server) {
            // Collapse into a multitude of falling stars — a wider, denser burst than the single star projectile.
            server.sendParticles(ModParticles.STAR.get(), this.getX(), this.getY(0.5), this.getZ(), 120, 0.8, 0.8, 0.8, 0.2);
            // A quick flash for the rupture.
            server.sendParticles(ParticleTypes.FLASH, this.getX(), this.getY(0.5), this.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
        }
        super.die(damageSource);
        // Discarding right after super.die removes it at once instead of leaving it for the usual
        // death animation.
        this.discard();
    }

    // --- Goals ---

    /** While provoked, looks at its last attacker within {@link #VOLLEY_RANGE} and throws a star at it every
     *  {@link #VOLLEY_INTERVAL} ticks. */
    private static class ConstellationVolleyGoal extends Goal {
        private final ConstellationEntity constellation;
        private int cooldown;

        ConstellationVolleyGoal(ConstellationEntity constellation) {
            this.constellation = constellation;
            this.setFlags(EnumSet.of(Goal.Flag.LOOK));
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        /** The provoker if still alive and within {@link #VOLLEY_RANGE}, else null. */
        private LivingEntity target() {
            LivingEntity last = this.constellation.provoker;
            // Squared distances avoid a square root: 40 blocks is compared as 1600.
            return last != null && last.isAlive() && constellation.distanceToSqr(last) <= VOLLEY_RANGE * VOLLEY_RANGE ? last : null;
        }

        @Override
        public boolean canUse() {
            return this.constellation.isProvoked() && this.target() != null;
        }

        @Override
        public boolean canContinueToUse() {
            // This is re-checked each tick, so the goal ends as soon as provocation lapses or the
            // attacker dies or leaves range.
            return this.canUse();
        }

        @Override
        public void start() {
            this.cooldown = 10; // first volley shortly after provocation, not an immediate snap
        }

        @Override
        public void tick() {
            LivingEntity target = this.target();
            // The target can vanish between checks, so it is looked up again here.
            if (target == null) return;
            // The entity turns up to 30 degrees a tick toward the target.
            this.constellation.getLookControl().setLookAt(target, 30.0F, 30.0F);

            // The first shot comes 10 ticks after start, then every 25. An unrenewed 200-tick
            // provocation allows at most eight.
            if (--this.cooldown <= 0) {
                this.cooldown = VOLLEY_INTERVAL;
                this.constellation.throwStar(target);
            }
        }
    }

    /** Default cruise: whenever navigation is idle, drift to a random nearby air point at the held altitude. */
    private static class ConstellationDriftGoal extends Goal {
        private final ConstellationEntity constellation;

        ConstellationDriftGoal(ConstellationEntity constellation) {
            this.constellation = constellation;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            return this.constellation.getNavigation().isDone();
        }

        @Override
        public boolean canContinueToUse() {
            return !this.constellation.getNavigation().isDone();
        }

        @Override
        public void start() {
            // The hold height is read once per hop. The tether keeps correcting altitude during
            // the flight.
            double minY = this.constellation.holdingHeight();
            for (int i = 0; i < 12; i++) {
                // Targets fall within ±12 blocks horizontally and ±1 vertically of the hold
                // height.
                double x = this.constellation.getX() + (this.constellation.getRandom().nextDouble() * 24 - 12);
                double z = this.constellation.getZ() + (this.constellation.getRandom().nextDouble() * 24 - 12);
                double y = minY + (this.constellation.getRandom().nextDouble() * 2 - 1);
                BlockPos pos = BlockPos.containing(x, y, z);
                // There are up to 12 tries to find an air block. If none is found, navigation
                // stays idle and the goal is tried again.
                if (this.constellation.level().isEmptyBlock(pos)) {
                    this.constellation.getNavigation().moveTo(x, y, z, 1.0);
                    return;
                }
            }
        }
    }
}
