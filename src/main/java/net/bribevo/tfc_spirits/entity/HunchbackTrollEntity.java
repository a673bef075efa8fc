/*
 * Runs a large hostile mob animated through GeckoLib whose behaviour is split between four custom
 * goals that share the public isActing flag as a lock. Two synced values drive it: HELD_BLOCK
 * holds the block it tore up for throwing, and TROLL_STATE runs the burrow cycle 0 normal, 1
 * digging down, 2 burrowed, 3 emerging. The goals call performGrab, performThrow and performPunch
 * on fixed ticks of their own timers and fire animations on the "action" controller by name. When
 * it dies, the body turns into a small pile of rock and ore blocks.
 */
package net.bribevo.tfc_spirits.entity;

import java.util.EnumSet;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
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
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class HunchbackTrollEntity extends Monster implements GeoEntity {
    
    // GeckoLib Cache
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // Data Parameters
    private static final EntityDataAccessor<Optional<BlockState>> HELD_BLOCK = 
            SynchedEntityData.defineId(HunchbackTrollEntity.class, EntityDataSerializers.OPTIONAL_BLOCK_STATE);
    
    /**
     * Changed only through setTrollState so the hitbox is recomputed; tick() and
     * getDefaultDimensions read it on both sides, which is why it is synced rather than kept in a
     * goal.
     */
    private static final EntityDataAccessor<Integer> TROLL_STATE = 
            SynchedEntityData.defineId(HunchbackTrollEntity.class, EntityDataSerializers.INT);

    /**
     * Each custom goal's canUse requires this to be false, and each sets it in start() and clears
     * it when done, so at most one of throw, punch or burrow runs its timed sequence at once.
     */
    public boolean isActing = false;

    // Animation Lengths (Ticks at 20 ticks/sec)
    public static final int PUNCH_TRIGGER_TICK = 10;    // 0.5s punch impact
    /**
     * Goal timers count one per tick from start(), so 29 ticks is about 1.45 seconds at 20 ticks
     * per second.
     */
    public static final int PUNCH_TOTAL_TICKS = 29;     // 1.45s total length rounded
    public static final int THROW_RELEASE_TICK = 17;    // 0.85s trigger for projectile release
    public static final int THROW_TOTAL_TICKS = 48;     // 2.4s total timeline rounded
    public static final int DIG_DOWN_TOTAL_TICKS = 34;  // 1.7s dig down duration
    public static final int DIG_UP_TOTAL_TICKS = 34;    // 1.7s dig up duration

    public HunchbackTrollEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /**
     * Full knockback resistance of 1.0 means hits do not push the troll back.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 150.0D) // 75 Hearts
                .add(Attributes.MOVEMENT_SPEED, 0.20D)
                .add(Attributes.ATTACK_DAMAGE, 8.0D) // Baseline Fists
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                .add(Attributes.FOLLOW_RANGE, 32.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // An empty Optional means nothing is held, and performThrow does nothing until performGrab
        // fills it.
        builder.define(HELD_BLOCK, Optional.empty());
        builder.define(TROLL_STATE, 0); // 0=Normal, 1=Digging Down, 2=Burrowed, 3=Emerging
    }

    // Always reports full air, so the troll never drowns
    public int getAirSupply() {
        // Returning the maximum on every read means the air counter never drops below full.
        return this.getMaxAirSupply();
    }

    // --- AI SETUP ---
    @Override
    protected void registerGoals() {
        // Priority 0: Burrow after two minutes with a target
        this.goalSelector.addGoal(0, new TrollBurrowGoal(this));

        // Priority 1: Ranged boulder throw
        this.goalSelector.addGoal(1, new TrollThrowGoal(this));
        
        // Priority 2: Melee Attack & Block Smashing
        this.goalSelector.addGoal(2, new TrollMeleeAndBreakGoal(this));
        
        // Priority 3: Long-range target following
        this.goalSelector.addGoal(3, new TrollChaseGoal(this));
        
        // Priority 4: Wandering
        this.goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        
        // Targeting settings
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Priority 1 for the hurt-by goal lets whoever attacked the troll take precedence over the
        // nearest player.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    // Ravager sounds
    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.RAVAGER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.RAVAGER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.RAVAGER_DEATH;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        // The 0.5 pitch lowers the iron golem step to suit the troll's size.
        this.playSound(SoundEvents.IRON_GOLEM_STEP, 1.0F, 0.5F); // Massive stomping feet sound
    }

    // Accessors
    public Optional<BlockState> getHeldBlockState() {
        return this.entityData.get(HELD_BLOCK);
    }

    public void setHeldBlockState(BlockState state) {
        // Passing null stores an empty Optional, which is how performThrow clears the hand after
        // releasing a boulder.
        this.entityData.set(HELD_BLOCK, Optional.ofNullable(state));
    }

    public int getTrollState() {
        return this.entityData.get(TROLL_STATE);
    }

    public void setTrollState(int state) {
        this.entityData.set(TROLL_STATE, state);
        // Without this refresh the bounding box would keep its old size when entering or leaving
        // state 2, since getDefaultDimensions is only consulted when dimensions are recomputed.
        this.refreshDimensions(); 
    }

    @Override
    protected EntityDimensions getDefaultDimensions(Pose pose) {
        // Only state 2 shrinks the box; digging (1) and emerging (3) keep the normal size.
        if (this.getTrollState() == 2) {
            // Tiny bounding box while hidden underground
            return EntityDimensions.fixed(0.2f, 0.2f);
        }
        return super.getDefaultDimensions(pose);
    }

    @Override
    public void tick() {
        // Invisibility and invulnerability are recomputed every tick from the synced state instead
        // of being set once at each transition, so any change to TROLL_STATE is picked up on the
        // next tick.
        super.tick();
        
        // Toggle visibility and core invulnerability based on burrowed state
        if (this.getTrollState() == 2) {
            this.setInvisible(true);
            this.setInvulnerable(true); // Invulnerable while burrowed
        } else {
            this.setInvisible(false);
            this.setInvulnerable(false);
        }
        
        // Keep looking at a living target
        LivingEntity target = this.getTarget();
        // Done every tick, so the head stays on the target even while a goal that does not itself
        // steer the look is running.
        if (target != null && target.isAlive()) {
            this.getLookControl().setLookAt(target, 30.0F, 30.0F);
        }

        // Sunlight kills the troll outright
        if (this.isAlive() && Sunlight.burns(this)) {
            // The isAlive check keeps kill() from being called again on the ticks after death.
            this.kill();
        }
    }

    @Override
    protected void tickDeath() {
        // Replaces the inherited death countdown: on the first death tick, on the server only, it
        // places the rock pile and discards the entity at once.
        this.deathTime++;
        if (this.deathTime == 1 && !this.level().isClientSide()) {
            BlockPos pos = this.blockPosition();
            // Cobblestone is the fallback; a missing id comes back from the block registry as its
            // default air block, hence the air test.
            BlockState gabbroCobbleState = Blocks.COBBLESTONE.defaultBlockState();
            // Lookup TFC Gabbro Cobble safely using registry map
            Block tfcGabbroCobble = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("tfc", "rock/cobble/gabbro"));
            if (tfcGabbroCobble != null && tfcGabbroCobble != Blocks.AIR) {
                gabbroCobbleState = tfcGabbroCobble.defaultBlockState();
            }

            // Pool of Gabbro ores to sprinkle randomly
            ResourceLocation[] ORE_IDS = {
                ResourceLocation.fromNamespaceAndPath("tfc", "ore/normal_native_copper/gabbro"),
                ResourceLocation.fromNamespaceAndPath("tfc", "ore/poor_native_gold/gabbro"),
                ResourceLocation.fromNamespaceAndPath("tfc", "ore/poor_native_silver/gabbro"),
                ResourceLocation.fromNamespaceAndPath("tfc", "ore/normal_sphalerite/gabbro"),
                ResourceLocation.fromNamespaceAndPath("tfc", "ore/normal_limonite/gabbro"),
                ResourceLocation.fromNamespaceAndPath("tfc", "ore/normal_cassiterite/gabbro")
            };

            // The three choices give a footprint starting at the troll's feet: 0 is 1x2x1 (2
            // blocks), 1 is 2x2x1 (4 blocks) and 2 is 1x2x2 (4 blocks).
            int choice = this.random.nextInt(3);
            int sizeX = 1; int sizeY = 2; int sizeZ = 1;
            
            if (choice == 1) {
                sizeX = 2; sizeY = 2; sizeZ = 1;
            } else if (choice == 2) {
                sizeX = 1; sizeY = 2; sizeZ = 2;
            }

            for (int dx = 0; dx < sizeX; dx++) {
                for (int dy = 0; dy < sizeY; dy++) {
                    for (int dz = 0; dz < sizeZ; dz++) {
                        BlockPos blockPos = pos.offset(dx, dy, dz);
                        BlockState currentState = this.level().getBlockState(blockPos);
                        
                        // Skip unbreakable blocks such as bedrock
                        if (currentState.getDestroySpeed(this.level(), blockPos) >= 0.0f) {
                            BlockState blockToPlace = gabbroCobbleState;
                            
                            // 25% chance to convert this fragment block into a rich ore block
                            if (this.random.nextFloat() < 0.25f) {
                                ResourceLocation selectedOreId = ORE_IDS[this.random.nextInt(ORE_IDS.length)];
                                Block tfcOre = BuiltInRegistries.BLOCK.get(selectedOreId);
                                // An ore that is not registered leaves the cobble choice in place.
                                if (tfcOre != null && tfcOre != Blocks.AIR) {
                                    blockToPlace = tfcOre.defaultBlockState();
                                }
                            }
                            
                            // Overwrites what was there without dropping it, so breakable terrain
                            // inside the footprint is lost.
                            this.level().setBlockAndUpdate(blockPos, blockToPlace);
                        }
                    }
                }
            }

            if (this.level() instanceof ServerLevel serverLevel) {
                // 120 cobble-textured block particles spread 0.5, 1.0, 0.5 around the body's
                // midpoint at speed 0.15.
                serverLevel.sendParticles(
                    new BlockParticleOption(ParticleTypes.BLOCK, gabbroCobbleState),
                    this.getX(), this.getY(0.5), this.getZ(),
                    120, 0.5, 1.0, 0.5, 0.15
                );
                // A null player argument sends the sound to every nearby player.
                serverLevel.playSound(null, pos, SoundEvents.STONE_BREAK, SoundSource.BLOCKS, 2.0f, 0.5f);
            }
            // Discarding on tick 1 means the later death ticks never run.
            this.discard();
        }
    }

    // --- GECKOLIB ANIMATOR ---
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        // Controller 1: Continuous Base Movement
        data.add(new AnimationController<>(this, "movement", 5, event -> {
            // The movement controller blends over 5 ticks; while burrowed it plays idle even
            // though navigation is moving the troll.
            if (this.getTrollState() == 2) {
                // Loop "idle" while burrowed
                return event.setAndContinue(RawAnimation.begin().thenLoop("idle"));
            }
            
            // Outside state 2, the walk loop plays whenever the entity is moving, else idle.
            if (event.isMoving()) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("walk"));
            }
            return event.setAndContinue(RawAnimation.begin().thenLoop("idle"));
        }));

        // Controller 2: Triggerable Action Overlay (No transitions)
        data.add(new AnimationController<>(this, "action", 0, event -> PlayState.STOP)
            .triggerableAnim("throw", RawAnimation.begin().thenPlay("throw").thenPlay("throw_End"))
            .triggerableAnim("punch1", RawAnimation.begin().thenPlay("punch1"))
            .triggerableAnim("punch2", RawAnimation.begin().thenPlay("punch2"))
            .triggerableAnim("dig_down", RawAnimation.begin().thenPlay("diggingdown"))
            .triggerableAnim("dig_up", RawAnimation.begin().thenPlay("diggingup"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    // --- BLOCK INTERACTIONS ---
    
    public boolean performGrab() {
        // Runs only on the server; it takes the block under the troll's feet if it is not air and
        // is breakable.
        if (this.level().isClientSide()) return false;
        BlockPos posBelow = this.blockPosition().below();
        BlockState stateBelow = this.level().getBlockState(posBelow);
        if (!stateBelow.isAir() && stateBelow.getDestroySpeed(this.level(), posBelow) >= 0.0f) {
            this.setHeldBlockState(stateBelow);
            // The false flag removes the block without drops, since the block now lives on as the
            // held state.
            this.level().destroyBlock(posBelow, false);
            this.playSound(SoundEvents.WARDEN_ATTACK_IMPACT, 1.5f, 0.5f); // Heavy floor crack sound
            return true;
        }
        return false;
    }

    public void performThrow() {
        if (this.level().isClientSide()) return;
        LivingEntity target = this.getTarget();
        Optional<BlockState> held = this.getHeldBlockState();
        
        // Needs both a held block and a target; otherwise nothing is thrown and any held block
        // stays held.
        if (held.isPresent() && target != null) {
            TrollBoulderEntity boulder = new TrollBoulderEntity(this.level(), this, held.get());
            
            double dx = target.getX() - this.getX();
            // Aims at a third of the target's height plus 2.0, so when that point is level with
            // the boulder's spawn height dy is 2.0 and the shot still leaves upward.
            double dy = target.getY(0.33) - boulder.getY() + 2.0; 
            double dz = target.getZ() - this.getZ();
            
            // Throw hard and fast
            boulder.shoot(dx, dy, dz, 1.2F, 1.0F);
            this.level().addFreshEntity(boulder);
            
            // Clearing the hand lets the next grab store a fresh block.
            this.setHeldBlockState(null);
            this.playSound(SoundEvents.SNOW_GOLEM_SHOOT, 2.0f, 0.2f); // Deep throwing whoosh
        }
    }

    public void performPunch() {
        if (this.level().isClientSide()) return;

        // The box from (-1,0,-1) to (1,1,1) covers 3x2x3 = 18 positions at the troll's feet and
        // one level above, which is how it breaks through walls.
        BlockPos center = this.blockPosition();
        BlockPos minPos = center.offset(-1, 0, -1);
        BlockPos maxPos = center.offset(1, 1, 1);
        
        boolean brokeSomething = false;
        for (BlockPos pos : BlockPos.betweenClosed(minPos, maxPos)) {
            BlockState state = this.level().getBlockState(pos);
            if (!state.isAir() && state.getDestroySpeed(this.level(), pos) >= 0.0f) {
                // Unlike the grab, these blocks drop as items.
                this.level().destroyBlock(pos, true);
                brokeSomething = true;
            }
        }
        if (brokeSomething) {
            this.playSound(SoundEvents.ZOMBIE_BREAK_WOODEN_DOOR, 1.5f, 0.5f); // Ground block crumble
        }

        LivingEntity target = this.getTarget();
        if (target != null) {
            // A squared distance of 8.0 is about 2.83 blocks, so a target 2 blocks off on each of
            // x and z (4 + 4 = 8) is still hit.
            double distanceSq = this.distanceToSqr(target);
            double heightDiff = Math.abs(this.getY() - target.getY());
            
            // Hit check: squared distance up to 8.0, and within 2.2 height difference
            if (distanceSq <= 8.0 && heightDiff <= 2.2) {
                DamageSource source = this.damageSources().mobAttack(this);
                
                // Checked before the attack is applied, and the result decides whether the shield
                // is disabled afterwards.
                boolean blocksHit = target.isDamageSourceBlocked(source);
                // The punch damage comes from the mob attack, so ATTACK_DAMAGE of 8 is the base.
                this.doHurtTarget(target);
                
                this.playSound(SoundEvents.PLAYER_ATTACK_CRIT, 1.0f, 0.5f); // Solid body impact sound
                
                // Blocking a troll smash disables the player's shield
                if (blocksHit && target instanceof Player player) {
                    player.disableShield();
                }
            }
        }
    }

    // ==========================================
    // STATE-COMMITTING AI GOALS
    // ==========================================

    class TrollChaseGoal extends Goal {
        /**
         * Lowest-priority custom goal; it runs only while no timed action holds isActing.
         */
        private final HunchbackTrollEntity troll;
        public TrollChaseGoal(HunchbackTrollEntity troll) {
            this.troll = troll;
            // Claims MOVE and LOOK, the same flags as the other custom goals, so whichever is
            // running keeps the others out.
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity target = troll.getTarget();
            // Chase while above ground and no other action is running
            return target != null && target.isAlive() && troll.getTrollState() == 0 && !troll.isActing;
        }

        @Override
        public void start() {
            LivingEntity target = troll.getTarget();
            if (target != null) {
                troll.getNavigation().moveTo(target, 1.15D); // Decent run speed
            }
        }

        @Override
        public void tick() {
            LivingEntity target = troll.getTarget();
            if (target != null) {
                troll.getLookControl().setLookAt(target, 30.0F, 30.0F);
                // Refresh navigation path occasionally
                if (troll.tickCount % 10 == 0) {
                    troll.getNavigation().moveTo(target, 1.15D);
                }
            }
        }

        @Override
        public void stop() {
            troll.getNavigation().stop();
        }
    }

    class TrollThrowGoal extends Goal {
        private final HunchbackTrollEntity troll;
        /**
         * Counts down only on calls to canUse, so it measures evaluations rather than strict
         * ticks.
         */
        private int cooldown = 0;
        private int timer = 0;

        public TrollThrowGoal(HunchbackTrollEntity troll) {
            this.troll = troll;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Makes tick() run every game tick, which the exact tick comparisons against
            // THROW_RELEASE_TICK need.
            return true;
        }

        @Override
        public boolean canUse() {
            if (cooldown > 0) { cooldown--; }
            LivingEntity target = troll.getTarget();
            return target != null 
                    && troll.distanceToSqr(target) > 36.0D 
                    && cooldown <= 0 
                    && troll.getTrollState() == 0 && !troll.isActing;
        }

        @Override
        public void start() {
            troll.isActing = true;
            timer = 0;
            // The animation only starts if a block was actually grabbed from under the troll.
            if (troll.performGrab()) {
                troll.triggerAnim("action", "throw"); // Trigger throw animation
                troll.getNavigation().stop(); 
                if (troll.getTarget() != null) {
                    troll.lookAt(troll.getTarget(), 30.0F, 30.0F);
                    // Turning the body to the head's yaw keeps the whole model facing the target
                    // for the windup.
                    troll.setYBodyRot(troll.getYHeadRot()); // Grounded aim lock
                }
            } else {
                // With no grab, isActing is cleared at once so canContinueToUse fails and stop()
                // runs right away.
                cooldown = 100; // Fallback if there is no block to grab
                troll.isActing = false;
            }
        }

        @Override
        public void tick() {
            timer++;
            if (timer == THROW_RELEASE_TICK) { // Exactly 0.85s trigger tick
                // At tick 17 the boulder is released; performThrow skips if the target was lost in
                // between.
                troll.performThrow();
            }
            if (timer >= THROW_TOTAL_TICKS) { // Exactly 2.4s total duration
                troll.isActing = false;
            }
        }

        @Override
        public void stop() {
            // 100 calls of canUse, about 5 seconds when it is evaluated every tick, before another
            // throw.
            cooldown = 100; // Wait before the next throw
            troll.isActing = false;
        }

        @Override
        public boolean canContinueToUse() {
            // Ends after 48 ticks, letting the throw_End part of the animation finish before other
            // goals start.
            return troll.isActing && timer < THROW_TOTAL_TICKS;
        }
    }

    class TrollMeleeAndBreakGoal extends Goal {
        private final HunchbackTrollEntity troll;
        private int cooldown = 0;
        private int timer = 0;

        public TrollMeleeAndBreakGoal(HunchbackTrollEntity troll) {
            this.troll = troll;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Every-tick updates keep the timer in step with PUNCH_TRIGGER_TICK and the 29-tick
            // animation.
            return true;
        }

        @Override
        public boolean canUse() {
            if (cooldown > 0) { cooldown--; }
            LivingEntity target = troll.getTarget();
            if (target == null) return false;

            // Within 5 blocks (25.0 squared)
            boolean inRange = troll.distanceToSqr(target) <= 25.0D;
            // Blocked by a wall? Attack the blocks right away
            boolean stuck = troll.horizontalCollision;
            
            return (inRange || stuck) && cooldown <= 0 && troll.getTrollState() == 0 && !troll.isActing;
        }

        @Override
        public void start() {
            troll.isActing = true;
            timer = 0;
            // Either punch animation is chosen at even odds; both share the same trigger and end
            // ticks.
            String anim = troll.getRandom().nextBoolean() ? "punch1" : "punch2";
            troll.triggerAnim("action", anim); // Full cycle fists animation layer!
            troll.playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.5f, 0.5f); // Swipe whoosh sound command
        }

        @Override
        public void tick() {
            timer++;
            LivingEntity target = troll.getTarget();
            if (target != null) {
                troll.getLookControl().setLookAt(target, 30.0F, 30.0F); // Precise punch track locked to target
                // Keeps walking at speed 1.0 during the punch so the troll closes in before the
                // impact at tick 10.
                troll.getNavigation().moveTo(target, 1.00D); // Run slower/steadier (1.00D speed)
            }
            if (timer == PUNCH_TRIGGER_TICK) { // Exactly 0.5s trigger impact query
                // One impact per cycle, at tick 10; it both breaks blocks and tries to hit the
                // target.
                troll.performPunch();
            }
            if (timer >= PUNCH_TOTAL_TICKS) { // Exactly 1.45s runtime termination
                troll.isActing = false;
            }
        }

        @Override
        public void stop() {
            // A 10-call cooldown lets punches chain almost back to back while the target stays in
            // range.
            cooldown = 10; // Extremely short 0.5s cooldown so it bursts right back into action!
            troll.isActing = false;
        }

        @Override
        public boolean canContinueToUse() {
            return troll.isActing && timer < PUNCH_TOTAL_TICKS;
        }
    }

    class TrollBurrowGoal extends Goal {
        private final HunchbackTrollEntity troll;
        /**
         * Decremented inside canUse only while a target exists, thanks to the short-circuit, so
         * about 2400 evaluations with a target trigger a burrow.
         */
        private int burrowTimer = 2400; // 2 mins = 2400 ticks
        private int actionTimer = 0;

        public TrollBurrowGoal(HunchbackTrollEntity troll) {
            this.troll = troll;
            // Also claiming JUMP keeps lower goals from making the troll jump during the dig
            // sequence.
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public boolean canUse() {
            // Priority 0 and the isActing check mean the burrow waits for a running throw or punch
            // to finish rather than cutting it off.
            return troll.getTarget() != null && --burrowTimer <= 0 && troll.getTrollState() == 0 && !troll.isActing;
        }

        @Override
        public void start() {
            troll.isActing = true;
            troll.setTrollState(1); // 1 = Digging Down
            actionTimer = 0;
            troll.triggerAnim("action", "dig_down"); // Animation layer dive command!
            // Stopping navigation keeps the troll in place while the dig-down animation plays.
            troll.getNavigation().stop();
            troll.playSound(SoundEvents.WARDEN_DIG, 2.0f, 0.8f); // Deep tunnelling ground press pulse!
        }

        @Override
        public void tick() {
            LivingEntity target = troll.getTarget();
            // Without a target every branch is skipped and the state stays where it is.
            if (target == null) return;

            if (troll.getTrollState() == 1) {
                actionTimer++;
                // After 34 ticks of digging, the state switches to 2, which shrinks the hitbox and
                // makes the troll invisible and invulnerable in tick().
                if (actionTimer >= DIG_DOWN_TOTAL_TICKS) { // animation underground
                    troll.setTrollState(2); // 2 = Underground / Burrowed
                    actionTimer = 0;
                }
            } else if (troll.getTrollState() == 2) {
                // Underground travel speed
                troll.getNavigation().moveTo(target, 1.50D); 
                
                // Ground breaking particle VFX at the troll's position
                if (troll.tickCount % 5 == 0) {
                    // The block-break level event with a block id plays that block's break effect,
                    // here for dirt, one block above the troll.
                    troll.level().levelEvent(LevelEvent.PARTICLES_DESTROY_BLOCK, troll.blockPosition().above(), Block.getId(Blocks.DIRT.defaultBlockState()));
                }
                // Every 15 ticks while burrowed a low dirt step sound plays.
                if (troll.tickCount % 15 == 0) {
                    troll.playSound(SoundEvents.ROOTED_DIRT_STEP, 1.0f, 0.5f); // Continuous dirt crumble under feet
                }

                // Within 2 blocks proximity, immediately trigger Emerge!
                if (troll.distanceToSqr(target) < 4.0D) {
                    troll.setTrollState(3); // 3 = Uncovering
                    actionTimer = 0;
                    // Emerging starts its own 34-tick count; the troll stays targetable at normal
                    // size from here, since only state 2 hides it.
                    troll.triggerAnim("action", "dig_up"); // Animation layer emerge command!
                    troll.playSound(SoundEvents.WARDEN_EMERGE, 2.0f, 0.8f); // Massive ground breaking eruption sound!
                }
            } else if (troll.getTrollState() == 3) {
                actionTimer++;
                if (actionTimer >= DIG_UP_TOTAL_TICKS) {
                    // Returning to state 0 makes canContinueToUse false, so stop() runs next and
                    // restarts the 2400 count.
                    troll.setTrollState(0); // Back to normal
                    troll.isActing = false;
                }
            }
        }

        @Override
        public void stop() {
            burrowTimer = 2400; // Restart the 2 min cooldown
            troll.isActing = false;
        }

        @Override
        public boolean canContinueToUse() {
            // Holds the goal through all three non-zero states, so the burrow cycle keeps running
            // until the troll is back in state 0.
            return troll.getTrollState() != 0;
        }
    }
}
