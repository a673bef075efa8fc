/*
 * A hostile, GeckoLib-animated monster that keeps a middle distance from its target and uses two
 * spell goals. The short cast either fires a projectile or teleports. The long cast drops a timed
 * mine at the target's feet. The entity and its goals coordinate through three shared values:
 * isActing, teleportCastTimer and the synced CAST_STATE. Clients read CAST_STATE to draw swirling
 * particles during the long cast. Taking damage starts a teleport countdown in tick() that, while
 * it runs, keeps the chase and spell goals from starting or continuing. On death the troll fills
 * its own two-block column with stone and random ore, then removes itself.
 */
package net.bribevo.tfc_spirits.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class MageTrollEntity extends Monster implements GeoEntity {

    /**
     * Per-instance animation state for GeckoLib, handed back from getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * True while a spell goal or the damage teleport is running. The chase and spell goals refuse
     * to start while it is set, so only one action runs at a time. The goals write it directly.
     */
    public boolean isActing = false;
    /**
     * -1 means no damage teleport is pending. Otherwise it counts ticks since the hit: tick()
     * teleports when it reaches CAST_SHORT_RELEASE_TICK and resets it to -1 at
     * CAST_SHORT_TOTAL_TICKS.
     */
    public int teleportCastTimer = -1;

    // Synched Data (0 = Idle, 1 = Short Spell, 2 = Long Spell)
    private static final EntityDataAccessor<Integer> CAST_STATE =
            SynchedEntityData.defineId(MageTrollEntity.class, EntityDataSerializers.INT);

    /**
     * Tick within a short cast on which its effect fires, both for the short spell goal and for
     * the damage teleport.
     */
    public static final int CAST_SHORT_RELEASE_TICK = 10;
    /**
     * Length of a short cast. The 4 ticks after the release tick (14 - 10) let the animation
     * finish before the troll may act again.
     */
    public static final int CAST_SHORT_TOTAL_TICKS = 14;
    /**
     * Length of the long cast. The mine is spawned in start(), so this only holds the troll still
     * and keeps state 2 particles running for 32 ticks.
     */
    public static final int CAST_LONG_TOTAL_TICKS = 32;

    public MageTrollEntity(EntityType<? extends Monster> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    /**
     * Follow range 32 bounds how far the targeting goals look for players. Knockback resistance
     * 0.5 halves knockback taken.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.MOVEMENT_SPEED, 0.20)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.5)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Starts at 0 (idle). The accessor must be defined here before getCastState or
        // setCastState can be used.
        builder.define(CAST_STATE, 0);
    }

    public int getCastState() { return this.entityData.get(CAST_STATE); }
    /**
     * In the shown code it is only called on the server; the value then syncs to clients, which
     * read it in tick() for particles.
     */
    public void setCastState(int state) { this.entityData.set(CAST_STATE, state); }

    @Override
    protected void registerGoals() {
        // A lower number means higher priority. The three custom goals all claim MOVE and LOOK, so
        // they exclude one another and the stroll goal. When both spells are off cooldown, the
        // long spell is picked first.
        this.goalSelector.addGoal(1, new MageCastLongSpellGoal(this));
        this.goalSelector.addGoal(2, new MageCastShortSpellGoal(this));
        this.goalSelector.addGoal(3, new MageChaseGoal(this));
        this.goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 1.0));

        // Targets whoever hurt the troll first. Otherwise it takes the nearest player, and the
        // true argument requires line of sight.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    protected float getSoundPitch() {
        return 0.5F;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState blockIn) {
        this.playSound(SoundEvents.IRON_GOLEM_STEP, 0.7F, 0.5F);
    }

    @Override
    public void playHurtSound(DamageSource pSource) {
        this.playSound(SoundEvents.RAVAGER_HURT, 1.0F, 1.5F);
    }

    @Override
    public void playAmbientSound() {
        this.playSound(SoundEvents.RAVAGER_AMBIENT, 1.0F, 1.5F);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        boolean damaged = super.hurt(source, amount);
        if (damaged && !this.level().isClientSide() && this.isAlive()) {
            if (this.teleportCastTimer == -1) {
                this.teleportCastTimer = 0;
                this.isActing = true;
                this.setCastState(1);
                // Stops the current path so the troll stands still for the wind-up, as a spell
                // goal's start() would.
                this.getNavigation().stop();

                this.triggerAnim("action", "cast_short");
                this.playSound(SoundEvents.EVOKER_PREPARE_ATTACK, 1.5F, 0.5F);
            }
        }
        return damaged;
    }

    @Override
    public void tick() {
        super.tick();

        if (!this.level().isClientSide()) {
            // Example: a hit sets the timer to 0. The 10th following server tick raises it to 10
            // and performs the teleport. The 14th resets it to -1 and clears isActing and the cast
            // state.
            if (teleportCastTimer >= 0) {
                teleportCastTimer++;

                if (teleportCastTimer == CAST_SHORT_RELEASE_TICK) {
                    performTeleport();
                }

                if (teleportCastTimer >= CAST_SHORT_TOTAL_TICKS) {
                    teleportCastTimer = -1;
                    isActing = false;
                    this.setCastState(0);
                }
            }
        }

        // Client-only long-cast effect. Each tick places two portal particles at random points on
        // a ring 0.8 to 1.6 blocks out, at any height within the bounding box. Their velocity is
        // 5% of the offset back toward the centre, so they drift inward. About 30% also get an
        // enchant particle.
        if (this.level().isClientSide()) {
            int state = this.getCastState();

            if (state == 2) {
                for (int i = 0; i < 2; i++) {
                    double angle = this.random.nextDouble() * 2.0 * Math.PI;
                    double radius = 0.8 + this.random.nextDouble() * 0.8;
                    double x = this.getX() + Math.cos(angle) * radius;
                    double z = this.getZ() + Math.sin(angle) * radius;
                    double y = this.getY() + this.random.nextDouble() * this.getBbHeight();
                    double vx = (this.getX() - x) * 0.05;
                    double vy = (this.random.nextDouble() - 0.5) * 0.1;
                    double vz = (this.getZ() - z) * 0.05;
                    this.level().addParticle(ParticleTypes.PORTAL, x, y, z, vx, vy, vz);
                    if (this.random.nextFloat() < 0.3F) {
                        this.level().addParticle(ParticleTypes.ENCHANT, x, y, z, vx, vy, vz);
                    }
                }
            }
        }

        // Keeps facing the target every tick, whichever goal, if any, is running.
        LivingEntity target = this.getTarget();
        if (target != null && target.isAlive()) {
            this.getLookControl().setLookAt(target, 30.0F, 30.0F);
        }

        // The isAlive check stops kill() from being called again on every tick while the troll is
        // already dying.
        if (this.isAlive() && Sunlight.burns(this)) {
            this.kill();
        }
    }

    // --- TFC Mining Loot Drop on Death ---
    @Override
    protected void tickDeath() {
        this.playSound(SoundEvents.RAVAGER_HURT, 1.0F, 1.5F);

        this.deathTime++;
        if (this.deathTime == 1 && !this.level().isClientSide()) {

            BlockPos pos = this.blockPosition();

            // 1. Fallback cobblestone state, replaced by TFC gabbro cobble if registered
            BlockState gabbroCobbleState = Blocks.COBBLESTONE.defaultBlockState();
            // An id that is not registered resolves to the registry default (air) rather than
            // null, hence the AIR comparison. When TFC is absent, vanilla cobblestone stays in
            // place.
            Block tfcGabbroCobble = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("tfc", "rock/cobble/gabbro"));
            if (tfcGabbroCobble != null && tfcGabbroCobble != Blocks.AIR) {
                gabbroCobbleState = tfcGabbroCobble.defaultBlockState();
            }

            // 2. TFC gabbro ore IDs
            final ResourceLocation[] ORE_IDS = new ResourceLocation[] {
                    ResourceLocation.fromNamespaceAndPath("tfc", "ore/amethyst/gabbro"),
                    ResourceLocation.fromNamespaceAndPath("tfc", "ore/diamond/gabbro"),
                    ResourceLocation.fromNamespaceAndPath("tfc", "ore/emerald/gabbro"),
                    ResourceLocation.fromNamespaceAndPath("tfc", "ore/lapis_lazuli/gabbro"),
                    ResourceLocation.fromNamespaceAndPath("tfc", "ore/opal/gabbro"),
                    ResourceLocation.fromNamespaceAndPath("tfc", "ore/pyrite/gabbro"),
                    ResourceLocation.fromNamespaceAndPath("tfc", "ore/ruby/gabbro"),
                    ResourceLocation.fromNamespaceAndPath("tfc", "ore/sapphire/gabbro"),
                    ResourceLocation.fromNamespaceAndPath("tfc", "ore/topaz/gabbro")
            };

            // 3. Fill a fixed 1x2x1 box (1 wide, 2 high)
            int sizeX = 1;
            int sizeY = 2;
            int sizeZ = 1;

            // With sizes 1, 2 and 1 this visits exactly two positions: the troll's block position
            // and the one directly above it.
            for (int dx = 0; dx < sizeX; dx++) {
                for (int dy = 0; dy < sizeY; dy++) {
                    for (int dz = 0; dz < sizeZ; dz++) {
                        BlockPos blockPos = pos.offset(dx, dy, dz);
                        BlockState currentState = this.level().getBlockState(blockPos);

                        // Replace any block that isn't unbreakable
                        if (currentState.getDestroySpeed(this.level(), blockPos) >= 0.0F) {

                            BlockState blockToPlace = gabbroCobbleState;

                            // 25% chance for an ore block
                            if (this.random.nextFloat() < 0.25F) {
                                // One of the 9 ores is picked uniformly. If that ore is not
                                // registered, the block stays cobble. Each ore therefore appears
                                // in a given block with about 25% / 9 ≈ 2.8% chance.
                                ResourceLocation selectedOreId = ORE_IDS[this.random.nextInt(ORE_IDS.length)];
                                Block tfcOre = BuiltInRegistries.BLOCK.get(selectedOreId);
                                if (tfcOre != null && tfcOre != Blocks.AIR) {
                                    blockToPlace = tfcOre.defaultBlockState();
                                }
                            }

                            // setBlockAndUpdate sends the change to clients and notifies
                            // neighbouring blocks.
                            this.level().setBlockAndUpdate(blockPos, blockToPlace);
                        }
                    }
                }
            }

            // --- Native Minecraft Particles & Audio Effect ---
            if (this.level() instanceof ServerLevel serverLevel) {
                // Dust uses the cobble state even for blocks that became ore, so the burst always
                // looks like the base stone.
                serverLevel.sendParticles(
                        new BlockParticleOption(ParticleTypes.BLOCK, gabbroCobbleState),
                        this.getX(),
                        this.getY(0.5), // Center height of the troll
                        this.getZ(),
                        120,           // Particle count flooding the walls
                        0.5, 1.0, 0.5, // Spread radius matching the troll's column
                        0.15
                );

                // Play solid, crunching breaking-stone resonance cue
                serverLevel.playSound(null, pos, SoundEvents.STONE_BREAK, SoundSource.BLOCKS, 2.0F, 0.5F);
            }

            // Remove the troll entity instantly
            this.discard();
        }
    }

    /**
     * Server only, and does nothing (not even the sound) without a target. The shot aims from the
     * troll's eye height at the target's mid-body. Speed is 1.2 with inaccuracy 1.0. The short
     * spell goal calls this on its release tick.
     */
    public void performCastProjectile() {
        if (this.level().isClientSide()) return;
        LivingEntity target = this.getTarget();
        if (target != null) {
            MageSpellProjectileEntity projectile = new MageSpellProjectileEntity(this.level(), this);
            double startX = this.getX();
            double startY = this.getY() + this.getEyeHeight();
            double startZ = this.getZ();
            projectile.setPos(startX, startY, startZ);
            double dX = target.getX() - startX;
            // getY(0.5) is half the target's bounding-box height above its feet.
            double dY = target.getY(0.5) - startY;
            double dZ = target.getZ() - startZ;
            projectile.shoot(dX, dY, dZ, 1.2F, 1.0F);
            this.level().addFreshEntity(projectile);
            this.playSound(SoundEvents.EVOKER_CAST_SPELL, 1.5F, 0.6F);
            if (this.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.PORTAL, this.getX(), this.getY() + 1.0, this.getZ(), 50, 0.5, 0.5, 0.5, 0.15);
                serverLevel.sendParticles(ParticleTypes.ENCHANT, this.getX(), this.getY() + 1.0, this.getZ(), 40, 0.5, 0.5, 0.5, 0.2);
            }
        }
    }

    /**
     * The wind-up sound plays even without a target, but the mine is only placed when there is
     * one. It sits where the target stood when the long cast started and explodes 70 ticks later,
     * leaving time to step away.
     */
    public void spawnMagicMine() {
        if (this.level().isClientSide()) return;
        LivingEntity target = this.getTarget();
        this.playSound(SoundEvents.EVOKER_PREPARE_WOLOLO, 2.5F, 0.6F);
        if (target != null) {
            MagicMineEntity mine = new MagicMineEntity(this.level(), target.getX(), target.getY(), target.getZ(), this);
            this.level().addFreshEntity(mine);
        }
    }

    /**
     * Runs in three stages. Up to 10 tries pick points 8 to 16 blocks from the target, or from the
     * troll itself when there is no target. Up to 10 more pick points 6 to 12 blocks from the
     * troll. Last, vanilla randomTeleport is tried. Effects play only if one stage moved the
     * troll.
     */
    public void performTeleport() {
        if (this.level().isClientSide()) return;
        double oldX = this.getX();
        double oldY = this.getY();
        double oldZ = this.getZ();
        LivingEntity target = this.getTarget();
        double refX = target != null ? target.getX() : oldX;
        double refY = target != null ? target.getY() : oldY;
        double refZ = target != null ? target.getZ() : oldZ;
        boolean success = false;
        double newX = oldX, newY = oldY, newZ = oldZ;
        // Each try picks a random angle and distance, then scans heights from 4 below to 4 above
        // the reference Y, lowest first. It looks for a solid-rendering floor with two air blocks
        // above it. Example: target at y 64, solid floor at 62, air at 63 and 64 → dy = -1 matches
        // and the troll stands at 63.
        for (int i = 0; i < 10; i++) {
            double angle = this.random.nextDouble() * 2.0 * Math.PI;
            double distance = 8.0 + this.random.nextDouble() * 8.0;
            double checkX = refX + Math.cos(angle) * distance;
            double checkZ = refZ + Math.sin(angle) * distance;
            double checkY = refY;
            BlockPos targetPos = BlockPos.containing(checkX, checkY, checkZ);
            BlockPos safePos = null;
            for (int dy = -4; dy <= 4; dy++) {
                BlockPos checkPos = targetPos.above(dy);
                if (this.level().getBlockState(checkPos.below()).isSolidRender(this.level(), checkPos.below())
                        && this.level().getBlockState(checkPos).isAir()
                        && this.level().getBlockState(checkPos.above()).isAir()) {
                    safePos = checkPos;
                    break;
                }
            }
            if (safePos != null) {
                // The +0.5 centres the troll on the block horizontally. Y is the block's bottom,
                // so its feet rest on the floor below.
                newX = safePos.getX() + 0.5;
                newY = safePos.getY();
                newZ = safePos.getZ() + 0.5;
                success = true;
                break;
            }
        }
        if (!success) {
            // Same search with a smaller ring around the troll's own position and a ±3 vertical
            // scan, used when no spot near the target qualified.
            for (int i = 0; i < 10; i++) {
                double angle = this.random.nextDouble() * 2.0 * Math.PI;
                double distance = 6.0 + this.random.nextDouble() * 6.0;
                double checkX = oldX + Math.cos(angle) * distance;
                double checkZ = oldZ + Math.sin(angle) * distance;
                double checkY = oldY;
                BlockPos targetPos = BlockPos.containing(checkX, checkY, checkZ);
                BlockPos safePos = null;
                for (int dy = -3; dy <= 3; dy++) {
                    BlockPos checkPos = targetPos.above(dy);
                    if (this.level().getBlockState(checkPos.below()).isSolidRender(this.level(), checkPos.below())
                            && this.level().getBlockState(checkPos).isAir()
                            && this.level().getBlockState(checkPos.above()).isAir()) {
                        safePos = checkPos;
                        break;
                    }
                }
                if (safePos != null) {
                    newX = safePos.getX() + 0.5;
                    newY = safePos.getY();
                    newZ = safePos.getZ() + 0.5;
                    success = true;
                    break;
                }
            }
        }
        if (!success) {
            // X and Z fall within ±8 of the old position. nextInt(8) - 4 gives a vertical offset
            // from -4 to +3.
            double randX = oldX + (this.random.nextDouble() - 0.5) * 16.0;
            double randY = oldY + (this.random.nextInt(8) - 4);
            double randZ = oldZ + (this.random.nextDouble() - 0.5) * 16.0;
            // randomTeleport does its own ground and collision checks and leaves the troll in
            // place when they fail. In that case success stays false and no effects play.
            if (this.randomTeleport(randX, randY, randZ, true)) {
                success = true;
                // Reads the position after the move, because randomTeleport may settle the troll
                // at a different Y than requested.
                newX = this.getX();
                newY = this.getY();
                newZ = this.getZ();
            }
        } else {
            this.teleportTo(newX, newY, newZ);
        }
        if (success) {
            // Stops the old path so the troll does not walk back toward its earlier destination
            // from the new spot.
            this.getNavigation().stop();
            this.playSound(SoundEvents.ILLUSIONER_MIRROR_MOVE, 1.5F, 0.6F);
            if (this.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.PORTAL, oldX, oldY + 1.0, oldZ, 50, 0.5, 0.5, 0.5, 0.15);
                serverLevel.sendParticles(ParticleTypes.ENCHANT, oldX, oldY + 1.0, oldZ, 40, 0.5, 0.5, 0.5, 0.2);
                serverLevel.sendParticles(ParticleTypes.PORTAL, newX, newY + 1.0, newZ, 50, 0.5, 0.5, 0.5, 0.15);
                serverLevel.sendParticles(ParticleTypes.ENCHANT, newX, newY + 1.0, newZ, 40, 0.5, 0.5, 0.5, 0.2);
                // Draws a straight trail between the two mid-body points with 3 particles per
                // block. Example: a 12-block level jump gives 36 particles, one every third of a
                // block. Since ratio stays below 1, the end point itself is skipped. A zero-length
                // move gives no trail.
                double startY = oldY + this.getBbHeight() / 2.0;
                double endY = newY + this.getBbHeight() / 2.0;
                double diffX = newX - oldX;
                double diffY = endY - startY;
                double diffZ = newZ - oldZ;
                double totalLength = Math.sqrt(diffX * diffX + diffY * diffY + diffZ * diffZ);
                int steps = (int) (totalLength * 3.0);
                for (int i = 0; i < steps; i++) {
                    double ratio = (double) i / steps;
                    double px = oldX + diffX * ratio;
                    double py = startY + diffY * ratio;
                    double pz = oldZ + diffZ * ratio;
                    serverLevel.sendParticles(ParticleTypes.PORTAL, px, py, pz, 1, 0.0, 0.0, 0.0, 0.0);
                    if (this.random.nextFloat() < 0.2F) {
                        serverLevel.sendParticles(ParticleTypes.ENCHANT, px, py, pz, 1, 0.0, 0.0, 0.0, 0.0);
                    }
                }
            }
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        // Blends over 5 ticks between the looping walk and idle animations, depending on whether
        // the troll is moving.
        data.add(new AnimationController<>(this, "movement", 5, event -> {
            if (event.isMoving()) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("walk"));
            }
            return event.setAndContinue(RawAnimation.begin().thenLoop("idle"));
        }));
        // Plays nothing on its own. triggerAnim("action", ...) from hurt() and the spell goals
        // starts the one-shot cast_short or cast_long animation by these names.
        data.add(new AnimationController<>(this, "action", 0, event -> PlayState.STOP)
                .triggerableAnim("cast_short", RawAnimation.begin().thenPlay("cast_short"))
                .triggerableAnim("cast_long", RawAnimation.begin().thenPlay("cast_long"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Holds the troll between 6 and 16 blocks from its target. It can only start when no spell or
     * damage teleport is active. Without a canContinueToUse override, the default re-checks
     * canUse, so it yields as soon as a cast sets isActing.
     */
    static class MageChaseGoal extends Goal {
        private final MageTrollEntity troll;
        public MageChaseGoal(MageTrollEntity troll) {
            this.troll = troll;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }
        @Override
        public boolean canUse() {
            LivingEntity target = troll.getTarget();
            return target != null && target.isAlive() && !troll.isActing && troll.teleportCastTimer == -1;
        }
        @Override
        public void tick() {
            LivingEntity target = troll.getTarget();
            if (target != null) {
                troll.getLookControl().setLookAt(target, 30.0F, 30.0F);
                double distSqr = troll.distanceToSqr(target);
                // 256 and 36 are squared distances, 16 and 6 blocks. Beyond 16 the troll paths
                // toward the target at 1.25 speed. Between 6 and 16 it stands still.
                if (distSqr > 256.0) {
                    troll.getNavigation().moveTo(target, 1.25D);
                } else if (distSqr < 36.0) {
                    // Mirrors the target's position through the troll to move directly away by the
                    // same distance. Example: troll at x 10, target at x 14 → retreat to x 6.
                    double retreatX = troll.getX() - (target.getX() - troll.getX());
                    double retreatZ = troll.getZ() - (target.getZ() - troll.getZ());
                    troll.getNavigation().moveTo(retreatX, troll.getY(), retreatZ, 1.2D);
                } else {
                    troll.getNavigation().stop();
                }
            }
        }
        @Override
        public void stop() {
            troll.getNavigation().stop();
        }
    }

    /**
     * Short spell. After a wind-up it fires a projectile, or, if the target is within 6 blocks,
     * teleports with 25% chance. Then it waits 80 cooldown steps. It shares isActing and the cast
     * state with the entity and the long spell goal.
     */
    static class MageCastShortSpellGoal extends Goal {
        private final MageTrollEntity troll;
        /**
         * Counts down by one each time canUse is checked while the goal is idle. stop() sets it to
         * 80.
         */
        private int cooldown = 0;
        private int timer = 0;
        private boolean isTeleport = false;
        public MageCastShortSpellGoal(MageTrollEntity troll) {
            this.troll = troll;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }
        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }
        @Override
        public boolean canUse() {
            // Decrementing here means the cooldown only runs down while the goal is not active.
            if (cooldown > 0) cooldown--;
            LivingEntity target = troll.getTarget();
            return target != null && target.isAlive() && cooldown <= 0 && !troll.isActing && troll.teleportCastTimer == -1;
        }
        @Override
        public void start() {
            troll.isActing = true;
            timer = 0;
            troll.setCastState(1);

            LivingEntity target = troll.getTarget();
            // The teleport-or-projectile choice is made once per cast. 36 is the squared distance
            // for 6 blocks.
            if (target != null && troll.distanceToSqr(target) < 36.0 && troll.getRandom().nextFloat() < 0.25F) {
                isTeleport = true;
            } else {
                isTeleport = false;
            }

            troll.triggerAnim("action", "cast_short");
            troll.playSound(SoundEvents.EVOKER_PREPARE_ATTACK, 1.5F, 0.5F);
            troll.getNavigation().stop();
        }
        @Override
        public void tick() {
            // Each tick advances the cast. On tick 10 the chosen effect fires once. On tick 14,
            // clearing isActing makes canContinueToUse false, so the selector calls stop().
            timer++;
            LivingEntity target = troll.getTarget();
            if (target != null) {
                troll.getLookControl().setLookAt(target, 30.0F, 30.0F);
            }
            if (timer == CAST_SHORT_RELEASE_TICK) {
                if (isTeleport) {
                    troll.performTeleport();
                } else {
                    troll.performCastProjectile();
                }
            }
            if (timer >= CAST_SHORT_TOTAL_TICKS) {
                troll.isActing = false;
            }
        }
        @Override
        public void stop() {
            // Starts the 80-step cooldown and returns the entity to idle whether the cast finished
            // or was cut short.
            cooldown = 80;
            troll.isActing = false;
            troll.setCastState(0);
        }
        @Override
        public boolean canContinueToUse() {
            // Also ends the cast at once if a damage teleport starts (teleportCastTimer leaves
            // -1).
            return troll.isActing && timer < CAST_SHORT_TOTAL_TICKS && troll.teleportCastTimer == -1;
        }
    }

    /**
     * Long spell. It places the mine immediately in start(), then holds the troll still in cast
     * state 2 for 32 ticks. A 160-step cooldown follows. Its higher priority means it is chosen
     * over the short spell when both are ready.
     */
    static class MageCastLongSpellGoal extends Goal {
        private final MageTrollEntity troll;
        private int cooldown = 0;
        private int timer = 0;
        public MageCastLongSpellGoal(MageTrollEntity troll) {
            this.troll = troll;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }
        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }
        @Override
        public boolean canUse() {
            if (cooldown > 0) cooldown--;
            LivingEntity target = troll.getTarget();
            return target != null && target.isAlive() && cooldown <= 0 && !troll.isActing && troll.teleportCastTimer == -1;
        }
        @Override
        public void start() {
            troll.isActing = true;
            timer = 0;
            troll.setCastState(2);
            troll.triggerAnim("action", "cast_long");
            troll.playSound(SoundEvents.EVOKER_PREPARE_SUMMON, 1.5F, 0.5F);
            troll.getNavigation().stop();
            // The mine is spawned at cast start, not at the end, so its 70-tick fuse overlaps the
            // 32-tick channel.
            troll.spawnMagicMine();
        }
        @Override
        public void tick() {
            timer++;
            LivingEntity target = troll.getTarget();
            if (target != null) {
                troll.getLookControl().setLookAt(target, 30.0F, 30.0F);
            }
            // Clearing isActing ends the goal on the next continue check, and stop() then sets the
            // cooldown and idle state.
            if (timer >= CAST_LONG_TOTAL_TICKS) {
                troll.isActing = false;
            }
        }
        @Override
        public void stop() {
            // Twice the short spell's cooldown. It counts down only while this goal is idle,
            // through canUse.
            cooldown = 160;
            troll.isActing = false;
            troll.setCastState(0);
        }
        @Override
        public boolean canContinueToUse() {
            return troll.isActing && timer < CAST_LONG_TOTAL_TICKS && troll.teleportCastTimer == -1;
        }
    }
}
