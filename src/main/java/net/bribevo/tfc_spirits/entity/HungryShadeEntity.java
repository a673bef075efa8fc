package net.bribevo.tfc_spirits.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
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
 * Flying shade that keeps its distance and spits {@link HungryShadeProjectile}s at its target. Like
 * the other shades it dies when Sunlight.burns reports true, is pushed off by RepelShadeGoal, and
 * otherwise hovers low over the ground or water.
 */
public class HungryShadeEntity extends Monster implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public HungryShadeEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        // Turns at most 20 degrees a tick and may hover in place; gravity off so it flies.
        this.moveControl = new FlyingMoveControl(this, 20, true);
        this.setNoGravity(true);
        this.xpReward = 5;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 24.0D)
                .add(Attributes.FLYING_SPEED, 0.6D)
                .add(Attributes.MOVEMENT_SPEED, 0.4D)
                .add(Attributes.ATTACK_DAMAGE, 4.0D)
                .add(Attributes.FOLLOW_RANGE, 34.0D);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new RepelShadeGoal(this));
        this.goalSelector.addGoal(1, new FloatGoal(this));
        this.goalSelector.addGoal(2, new SpitAttackGoal(this));
        this.goalSelector.addGoal(3, new WaterAvoidingRandomFlyingGoal(this, 1.0D));
        this.goalSelector.addGoal(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(5, new RandomLookAroundGoal(this));
        // Only visible players are picked as targets.
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.setCanOpenDoors(false);
        nav.setCanFloat(true);
        return nav;
    }

    @Override
    public void tick() {
        super.tick();

        if (!this.level().isClientSide()) {
            // Sunlight is checked every 10 ticks; the shade dies at once rather than burning.
            if (this.tickCount % 10 == 0 && Sunlight.burns(this)) {
                this.die(this.damageSources().generic());
                return;
            }
            this.hoverAboveGround();
        } else {
            this.level().addParticle(ParticleTypes.SMOKE,
                    this.getRandomX(0.5D), this.getY(), this.getRandomZ(0.5D),
                    0.0D, -0.05D, 0.0D);
        }
    }

    /**
     * Pulls it toward one block above the first solid or fluid block among its own and the four
     * below. With no ground in reach it sinks slowly.
     */
    private void hoverAboveGround() {
        BlockPos pos = this.blockPosition();
        double groundY = this.getY();
        boolean foundGround = false;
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
            this.setDeltaMovement(movement.x, movement.y * 0.8D + yDiff * 0.05D, movement.z);
        } else {
            this.setDeltaMovement(movement.x, movement.y * 0.9D - 0.02D, movement.z);
        }
    }

    /** Spits one bolt from mid-body toward the target's mid-height. */
    private void spitAt(LivingEntity target) {
        HungryShadeProjectile bolt = new HungryShadeProjectile(this.level(), this);
        bolt.setPos(this.getX(), this.getY(0.5), this.getZ());
        double dx = target.getX() - this.getX();
        double dy = target.getY(0.5) - bolt.getY();
        double dz = target.getZ() - this.getZ();
        bolt.shoot(dx, dy, dz, 0.9F, 2.0F);
        this.level().addFreshEntity(bolt);
        this.playSound(SoundEvents.WITHER_SHOOT, 1.0F, 0.5F);
    }

    /**
     * Closes in to 10 blocks, backs off inside 4, and spits every 40 ticks while it can see the
     * target.
     */
    static class SpitAttackGoal extends Goal {
        private static final double HOLD_DISTANCE = 10.0D;
        private static final double TOO_CLOSE = 4.0D;
        private static final int COOLDOWN = 40;

        private final HungryShadeEntity shade;
        private int cooldown;

        SpitAttackGoal(HungryShadeEntity shade) {
            this.shade = shade;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public boolean canUse() {
            LivingEntity target = this.shade.getTarget();
            return target != null && target.isAlive();
        }

        @Override
        public void start() {
            // The first bolt comes 20 ticks after the shade spots its target.
            this.cooldown = 20;
        }

        @Override
        public void tick() {
            LivingEntity target = this.shade.getTarget();
            if (target == null) return;

            this.shade.getLookControl().setLookAt(target, 30.0F, 30.0F);
            double distance = this.shade.distanceTo(target);
            if (distance > HOLD_DISTANCE) {
                this.shade.getMoveControl().setWantedPosition(target.getX(), target.getEyeY(), target.getZ(), 1.0D);
            } else if (distance < TOO_CLOSE) {
                Vec3 away = this.shade.position().subtract(target.position());
                // Coinciding positions give a zero vector, so it backs off along +X instead.
                Vec3 dir = away.lengthSqr() < 1.0E-4 ? new Vec3(1, 0, 0) : away.normalize();
                this.shade.getMoveControl().setWantedPosition(
                        this.shade.getX() + dir.x * 4.0D, this.shade.getY(), this.shade.getZ() + dir.z * 4.0D, 1.0D);
            }

            // The cooldown keeps falling while sight is blocked, so a bolt flies as soon as it
            // returns.
            if (--this.cooldown <= 0 && this.shade.hasLineOfSight(target)) {
                this.cooldown = COOLDOWN;
                this.shade.spitAt(target);
            }
        }
    }

    // --- ANIMATIONS ---

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    private PlayState predicate(AnimationState<HungryShadeEntity> state) {
        return state.setAndContinue(RawAnimation.begin().thenLoop("idle"));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }

    // --- SHADE TRAITS ---

    @Override public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) { return false; }
    /** Empty, so cobwebs and the like never slow it. */
    @Override public void makeStuckInBlock(BlockState state, Vec3 motionMultiplier) { }
    /** Always full air, so it never drowns. */
    @Override public int getAirSupply() { return this.getMaxAirSupply(); }
    @Override public void animateHurt(float yaw) { }

    @Override
    public boolean canBeAffected(MobEffectInstance effect) {
        // Immune to poison and wither, like the other shades.
        if (effect.getEffect() == MobEffects.POISON || effect.getEffect() == MobEffects.WITHER) return false;
        return super.canBeAffected(effect);
    }

    @Override public void playHurtSound(DamageSource source) { this.playSound(SoundEvents.PHANTOM_HURT, 1.2F, 0.6F); }
    @Override public void playAmbientSound() { this.playSound(SoundEvents.PHANTOM_AMBIENT, 1.0F, 0.6F); }

    @Override
    public void die(DamageSource damageSource) {
        this.playSound(SoundEvents.PHANTOM_DEATH, 1.2F, 0.6F);
        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.LARGE_SMOKE, this.getX(), this.getY(0.5), this.getZ(), 30, 0.5, 0.5, 0.5, 0.05);
        }
        super.die(damageSource);
        // Gone at once, with no lying-down death animation.
        this.discard();
    }
}
