/*
 * Defines a flying monster that reacts to the raw light level at its block on each server tick.
 * Exposure to sunlight or light above 10 kills it. Light from 4 to 10 pushes it away from players
 * and pulls it into an orbit around a nearby lit torch, fire or LIT block, which it puts out after
 * 200 ticks. In darkness the chase goal flies it straight at its target, while a shade with no
 * target hovers just above the ground. The client side of the same tick only spawns smoke, player
 * hits are multiplied tenfold outside darkness, and GeckoLib plays one looping idle animation.
 */
package net.bribevo.tfc_spirits.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ShortShadeEntity extends Monster implements GeoEntity {
    /**
     * GeckoLib keeps this entity's animation state in this cache, which getAnimatableInstanceCache
     * returns.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Server-side count of ticks spent in light near a light source. It resets whenever no source
     * is found or the light drops below 4, and it is cleared each time it reaches 200 and a source
     * is put out.
     */
    private int extinguishTimer = 0;

    public ShortShadeEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        // Flying movement with a maximum turn of 20 degrees per tick and hovering in place.
        // Together with no gravity, this keeps the shade at whatever height its velocity leaves
        // it.
        this.moveControl = new FlyingMoveControl(this, 20, true);
        this.setNoGravity(true);
        this.xpReward = 1;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 16.0)
                .add(Attributes.FLYING_SPEED, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.5)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    /**
     * When goal flags clash, lower numbers win, so the goal at 0 and the float goal come before
     * the dark chase, which comes before wandering and looking. The target goal picks the nearest
     * player it can see.
     */
    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new RepelShadeGoal(this)); 
        this.goalSelector.addGoal(1, new FloatGoal(this));
        this.goalSelector.addGoal(2, new DirectFloatingChaseGoal(this));
        this.goalSelector.addGoal(3, new WaterAvoidingRandomFlyingGoal(this, 1.0));
        this.goalSelector.addGoal(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(5, new RandomLookAroundGoal(this));

        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        // Flying navigation lets the wandering goals path through the air; doors stay shut and
        // water can be crossed.
        FlyingPathNavigation flyingpathnavigation = new FlyingPathNavigation(this, level);
        flyingpathnavigation.setCanOpenDoors(false);
        flyingpathnavigation.setCanFloat(true);
        return flyingpathnavigation;
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        // The bite sound plays only when the base attack actually dealt damage.
        boolean hurt = super.doHurtTarget(target);
        if (hurt) {
            this.playSound(SoundEvents.PHANTOM_BITE, 1.0F, 1.2F);
        }
        return hurt;
    }

    @Override
    public boolean hurt(DamageSource damageSource, float amount) {
        BlockPos blockpos = this.blockPosition();
        int brightness = this.level().getMaxLocalRawBrightness(blockpos);

        // Outside darkness a player's hit is multiplied by ten, so a 4-damage hit becomes 40, more
        // than the 16 maximum health. Hits from non-players, and hits taken in light below 4, pass
        // unchanged.
        if (brightness >= 4 && damageSource.getEntity() instanceof Player) {
            amount *= 10.0F;
        }

        return super.hurt(damageSource, amount);
    }
    
    @Override
    public void tick() {
        super.tick();
        
        // Faces the target every tick on both sides, even when no goal holds the look flag.
        LivingEntity target = this.getTarget();
        if (target != null && target.isAlive()) {
            double dx = target.getX() - this.getX();
            double dy = target.getEyeY() - this.getEyeY();
            double dz = target.getZ() - this.getZ();
            
            double horizontalDist = Math.sqrt(dx * dx + dz * dz);
            
            // atan2 gives the angle from +X, and subtracting 90 turns it into Minecraft yaw: a
            // target due +Z (dx 0, dz 5) gives 90 - 90 = 0. Pitch is negated, so a target above
            // gives a negative, upward pitch.
            float yRot = (float)(Mth.atan2(dz, dx) * (180D / Math.PI)) - 90.0F;
            float xRot = (float)-(Mth.atan2(dy, horizontalDist) * (180D / Math.PI));
            
            this.setYRot(yRot);
            this.setXRot(xRot);
            this.yBodyRot = yRot;
            this.yHeadRot = yRot;
            // Copying the angle into the previous-tick fields stops the renderer from
            // interpolating from the old heading, so the turn snaps instead of sweeping.
            this.yRotO = yRot;
            this.yHeadRotO = yRot;
            this.xRotO = xRot;
        }
        
        BlockPos blockpos = this.blockPosition();
        int brightness = this.level().getMaxLocalRawBrightness(blockpos);

        if (!this.level().isClientSide()) {
            // Daylight exposure ends it through die, which here also plays the death sound and
            // discards the body. The return skips the rest of the tick.
            if (Sunlight.burns(this)) {
                this.die(this.damageSources().generic());
                return;
            }
            // Light above 10 removes it through dieFromLight, which discards it without going
            // through die.
            if (brightness > 10) {
                this.dieFromLight();
                return;
            }

            // In light from 4 to 10 the motion is set here, and a nearby light source may then
            // pull it further below.
            if (brightness >= 4) {
                Vec3 away = null;
                Player nearestPlayer = this.level().getNearestPlayer(this, 3.0D);
                // A player within 3 blocks who is in neither creative nor spectator mode pushes it
                // away horizontally at 0.35 per tick. This takes precedence over the other light
                // bands.
                if (nearestPlayer != null && !nearestPlayer.isCreative() && !nearestPlayer.isSpectator()) {
                    // Constant gentle horizontal recoil outward from the player.
                    Vec3 repel = this.position().subtract(nearestPlayer.position()).normalize().scale(0.35D);
                    this.setDeltaMovement(repel.x, 0.0D, repel.z);
                } else if (brightness <= 7) {
                    // Stable zone: hold still.
                    this.setDeltaMovement(Vec3.ZERO);
                } else {
                    // In light from 8 to 10 it drifts away from its target at 0.25, or, with no
                    // target, backs off opposite its look direction. Vertical motion is zeroed in
                    // every branch.
                    if (target != null) {
                        // Constant gentle horizontal recoil outward from the target.
                        away = this.position().subtract(target.position()).normalize().scale(0.25D);
                    } else {
                        away = this.getLookAngle().scale(-0.25D);
                    }
                    this.setDeltaMovement(away.x, 0.0D, away.z);
                }

                // Only bother maintaining a light orbit if there's actually a TFC light to bias around.
                BlockPos nearbyLight = this.findNearbyLightSource(blockpos, 6);
                // A lit source within the 6-block cube adds a pull toward a point 1.2 blocks from
                // the light's center, on the shade's side of it.
                if (nearbyLight != null) {
                    Vec3 lightPos = Vec3.atCenterOf(nearbyLight);
                    Vec3 toLight = this.position().subtract(lightPos);
                    double distToLight = toLight.length();
                    double minDist = 1.2D;

                    // Example: at 5 blocks from the center the goal point is 1.2 blocks out,
                    // leaving 3.8 blocks toward the light. 0.08 of that (0.304) is added to 70% of
                    // the current motion. Within 1.2 blocks no pull is applied.
                    if (distToLight > minDist) {
                        Vec3 tangent = toLight.normalize().scale(minDist);
                        Vec3 targetPos = lightPos.add(tangent);
                        Vec3 toTangent = targetPos.subtract(this.position()).scale(0.08D);
                        this.setDeltaMovement(this.getDeltaMovement().scale(0.7D).add(toTangent));
                    }

                    // The counter keeps running if the first match changes between ticks. After
                    // 200 consecutive ticks near any source, whichever source is found on the
                    // 200th tick is put out.
                    this.extinguishTimer++;
                    if (this.extinguishTimer >= 200) {
                        this.extinguishTimer = 0;
                        this.extinguishLightSource(nearbyLight);
                    }
                } else {
                    this.extinguishTimer = 0;
                }
            } else {
                // In darkness the counter restarts, so the 200 ticks must be spent continuously in
                // light of 4 or more.
                this.extinguishTimer = 0;

                // Only a shade without a target hovers here; with a target, the chase goal sets
                // the motion.
                if (target == null) {
                    double groundY = this.getY();
                    boolean foundGround = false;
                    // Checks its own block and the 3 blocks below for the first solid-render
                    // block, whose top face becomes the ground height.
                    for (int j = 0; j <= 3; j++) {
                        if (this.level().getBlockState(blockpos.below(j)).isSolidRender(this.level(), blockpos.below(j))) {
                            groundY = blockpos.below(j).getY() + 1;
                            foundGround = true;
                            break;
                        }
                    }
                    Vec3 currentMotion = this.getDeltaMovement();
                    if (foundGround) {
                        // Eases toward 0.8 above the ground: the vertical speed keeps 80% of
                        // itself plus 5% of the gap. With the ground top at 64 and the shade at
                        // 66, the gap is -1.2 and -0.06 is added. If no ground is found, motion is
                        // left as it is.
                        double targetY = groundY + 0.8;
                        double diffY = targetY - this.getY();
                        this.setDeltaMovement(currentMotion.x, (currentMotion.y * 0.8) + (diffY * 0.05), currentMotion.z);
                    }
                }
            }
        } else {
            // The client side only draws effects: trailing smoke every tick, plus, in light of 4
            // or more, large smoke near a found light on about 80% of ticks, jittered within a
            // quarter block of its center.
            this.level().addParticle(ParticleTypes.SMOKE, this.getRandomX(0.4), this.getY(), this.getRandomZ(0.4), 0, -0.02, 0);
            if (brightness >= 4) {
                BlockPos nearbyLight = this.findNearbyLightSource(blockpos, 6);
                if (nearbyLight != null && this.random.nextFloat() < 0.8F) {
                    this.level().addParticle(ParticleTypes.LARGE_SMOKE,
                            nearbyLight.getX() + 0.5 + (this.random.nextDouble() - 0.5) * 0.5,
                            nearbyLight.getY() + 0.5 + (this.random.nextDouble() - 0.5) * 0.5,
                            nearbyLight.getZ() + 0.5 + (this.random.nextDouble() - 0.5) * 0.5,
                            0, 0.02, 0);
                }
            }
        }
    }

    /**
     * Scans a cube of side 2*radius+1 (13 blocks for radius 6, 2197 positions) in x, then y, then
     * z order. It returns the first lit source found, which is not necessarily the closest, or
     * null when there is none.
     */
    private BlockPos findNearbyLightSource(BlockPos center, int radius) {
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    mutablePos.set(center.getX() + x, center.getY() + y, center.getZ() + z);
                    BlockState state = this.level().getBlockState(mutablePos);
                    if (this.isLitTFCLightSource(state)) {
                        // The scan reuses the mutable position, so an immutable copy is returned.
                        return mutablePos.immutable();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Matching uses only the registry path, so blocks with these names count in any namespace.
     * Fire and torch paths match regardless of state, while candle, campfire, firepit, lantern and
     * lamp names also need LIT set to true.
     */
    private boolean isLitTFCLightSource(BlockState state) {
        if (state.isAir()) return false;

        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (blockId == null) return false;

        String path = blockId.getPath();

        if (state.is(Blocks.FIRE) || state.is(Blocks.SOUL_FIRE) || path.equals("fire")) {
            return true;
        }
        if (path.equals("torch") || path.equals("wall_torch")) {
            return true;
        }
        if (state.hasProperty(BlockStateProperties.LIT) && state.getValue(BlockStateProperties.LIT)) {
            if (path.contains("candle") || path.contains("campfire") || path.contains("firepit") ||
                    path.contains("lantern") || path.contains("lamp")) {
                return true;
            }
        }
        return false;
    }
    
    private void extinguishLightSource(BlockPos pos) {
        BlockState state = this.level().getBlockState(pos);
        // Rechecks the block, so nothing changes if it is no longer a lit source.
        if (!this.isLitTFCLightSource(state)) return;

        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (blockId == null) return;
        String path = blockId.getPath();

        // FIRE (regular, soul, and general fire) - remove it entirely
        if (state.is(Blocks.FIRE) || state.is(Blocks.SOUL_FIRE) || path.equals("fire")) {
            this.level().removeBlock(pos, false);
        }
        // TORCHES
        else if (path.equals("torch")) {
            // A plain torch becomes tfc:dead_torch; when the lookup gives null, the torch is
            // removed instead.
            Block deadTorch = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("tfc", "dead_torch"));
            if (deadTorch != null) {
                this.level().setBlockAndUpdate(pos, deadTorch.defaultBlockState());
            } else {
                this.level().removeBlock(pos, false);
            }
        }
        // WALL TORCHES
        else if (path.equals("wall_torch")) {
            Block deadWallTorch = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("tfc", "dead_wall_torch"));
            // A wall torch keeps its facing on the dead wall torch; without a lookup result or a
            // FACING property, it is removed.
            if (deadWallTorch != null && state.hasProperty(HorizontalDirectionalBlock.FACING)) {
                this.level().setBlockAndUpdate(pos, deadWallTorch.defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, state.getValue(HorizontalDirectionalBlock.FACING)));
            } else {
                this.level().removeBlock(pos, false);
            }
        }
        // LIT property blocks (candles, campfires, lanterns, etc.)
        else if (state.hasProperty(BlockStateProperties.LIT)) {
            this.level().setBlockAndUpdate(pos, state.setValue(BlockStateProperties.LIT, false));
        }

        // The hiss and 8 large smoke particles follow every match, sent from the server to nearby
        // clients.
        this.level().playSound(null, pos, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.5F, 1.2F);
        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.LARGE_SMOKE,
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    8, 0.2, 0.2, 0.2, 0.02);
        }
    }
    
    /**
     * Removes the shade at once with discard, skipping die, after playing its own death sound and
     * smoke.
     */
    private void dieFromLight() {
        this.playSound(SoundEvents.PHANTOM_DEATH, 1.2F, 1.4F);
        this.spawnTransformationParticles();
        this.discard();
    }

    private void spawnTransformationParticles() {
        // sendParticles exists only on ServerLevel, so clients spawn nothing here.
        if (!this.level().isClientSide() && this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.LARGE_SMOKE,
                    this.getX(), this.getY(0.5), this.getZ(),
                    20, 0.4, 0.4, 0.4, 0.05);
        }
    }

    /**
     * A dark-only chase that flies straight at the target's mid-height at 0.55 blocks per tick,
     * without pathfinding, and bites when close enough.
     */
    private static class DirectFloatingChaseGoal extends Goal {
        private final ShortShadeEntity shade;
        /**
         * Ticks left before the next bite; it only counts down while this goal runs.
         */
        private int attackCooldown = 0;

        public DirectFloatingChaseGoal(ShortShadeEntity shade) {
            this.shade = shade;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Ticks every game tick so the speed and reach checks are never skipped.
            return true;
        }

        @Override
        public boolean canUse() {
            LivingEntity target = this.shade.getTarget();
            if (target == null || !target.isAlive()) return false;
            int light = this.shade.level().getMaxLocalRawBrightness(this.shade.blockPosition());
            // Usable only with a live target and in light below 4, so the chase drops out once the
            // shade enters light.
            return light < 4;
        }

        @Override
        public void tick() {
            LivingEntity target = this.shade.getTarget();
            if (target == null) return;
            if (this.attackCooldown > 0) this.attackCooldown--;

            Vec3 targetPos = target.position().add(0, target.getBbHeight() * 0.5, 0);
            Vec3 trajectory = targetPos.subtract(this.shade.position());

            double dist = trajectory.length();
            // Within 0.1 blocks the previous motion is kept, which avoids normalising a near-zero
            // vector.
            if (dist > 0.1D) {
                trajectory = trajectory.normalize();
                double speed = 0.55D;
                this.shade.setDeltaMovement(trajectory.x * speed, trajectory.y * speed, trajectory.z * speed);
            }

            double distSqr = this.shade.distanceToSqr(target);
            // Reach is the two widths plus 0.5, squared to match distanceToSqr. With two widths of
            // 0.6 the shade bites within 1.7 blocks (2.89 squared).
            double reach = (this.shade.getBbWidth() + target.getBbWidth() + 0.5D) *
                    (this.shade.getBbWidth() + target.getBbWidth() + 0.5D);
            if (distSqr <= reach && this.attackCooldown <= 0) {
                // Allows at most one bite per 15 ticks.
                this.attackCooldown = 15;
                this.shade.doHurtTarget(target);
            }
        }
    }
    
    /**
     * The shade makes no ambient sound.
     */
    @Override public void playAmbientSound() {}
    @Override public void playHurtSound(DamageSource source) { this.playSound(SoundEvents.PHANTOM_HURT, 1.2F, 1.5F); }
    
    @Override
    public void die(DamageSource damageSource) {
        this.playSound(SoundEvents.PHANTOM_DEATH, 1.2F, 1.5F);
        this.spawnTransformationParticles();
        super.die(damageSource);
        // Discarding right after super.die removes the body immediately instead of leaving it for
        // the usual death ticks.
        this.discard();
    }
    
    @Override public boolean canBeAffected(MobEffectInstance effect) {
        // Poison and wither cannot be applied; other effects follow the base rules.
        if (effect.getEffect() == MobEffects.POISON || effect.getEffect() == MobEffects.WITHER) return false;
        return super.canBeAffected(effect);
    }
    
    /**
     * The flying shade never takes fall damage.
     */
    @Override public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) { return false; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller with no transition time, driven by predicate.
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    private PlayState predicate(AnimationState<ShortShadeEntity> animationState) {
        // Always loops the idle animation.
        return animationState.setAndContinue(RawAnimation.begin().thenLoop("animation.short_shade.idle"));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
