/*
 * Defines a tameable melee fey mob with GeckoLib animations, a client-synced reveal level, an
 * owner-chosen mode and a set of grudge-held players. Damage flows through hurt(), which first
 * raises the reveal level from a player attacker and may then cancel the blow with a leaping
 * dodge; tick() counts the dodge and reveal timers down, heals in water and, for wrath-bound
 * dryads, runs the periodic prey check that can remove the dryad. Right-clicking with the pact
 * item tames a wild dryad, and the owner's later main-hand clicks cycle its mode. Ordering it
 * against another fey untames it and adds a grudge, which isValidPrey then treats as prey. Only
 * the wrath flag, mode and grudges are written to save data; the timers and check counter are not.
 */
package net.bribevo.tfc_spirits.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.bribevo.tfc_spirits.fey.FeyFoes;
import net.bribevo.tfc_spirits.fey.FeyRelations;
import net.bribevo.tfc_spirits.fey.FeyReveal;
import net.bribevo.tfc_spirits.registry.ModBlocks;
import net.bribevo.tfc_spirits.registry.ModItems;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/** The Dryad — a tameable melee fey. */
public class DryadEntity extends TamableAnimal implements GeoEntity, RevealableFey {
    /**
     * Synced so clients see the reveal level; it is written only on the server, raised in
     * revealFrom and reset to 0 by tick when revealTicks runs out.
     */
    private static final EntityDataAccessor<Integer> REVEAL =
            SynchedEntityData.defineId(DryadEntity.class, EntityDataSerializers.INT);

    /** Ticks left in this reveal burst; the reveal level drops back to 0 when it runs out. */
    private int revealTicks;

    /** What a tamed dryad does; cycled by its owner. */
    public enum Mode {
        FOLLOW("follow"),
        STAND("stand"),
        WANDER("wander");

        /**
         * Appended to "message.tfc_spirits.dryad_mode." in mobInteract, so STAND shows
         * "message.tfc_spirits.dryad_mode.stand".
         */
        public final String key;

        Mode(String key) {
            this.key = key;
        }

        /**
         * Wraps by modulo: FOLLOW (0) to STAND (1) to WANDER (2), then (2 + 1) % 3 = 0 gives
         * FOLLOW again.
         */
        Mode next() {
            return values()[(ordinal() + 1) % values().length];
        }
    }

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation CATWALK = RawAnimation.begin().thenLoop("catwalk");

    /**
     * Compared squared in checkWrath, so players are in range when distanceToSqr is at most 4096.
     */
    private static final double WRATH_RANGE = 64.0;
    private static final int WRATH_CHECK_TICKS = 20;
    /**
     * With checks every 20 ticks, 30 empty checks in a row come to 600 ticks before the dryad
     * fades.
     */
    private static final int FADE_AFTER_CHECKS = 30;
    /**
     * The cooldown starts along with the 12-tick dodge, so after one dodge no other can start for
     * 100 ticks.
     */
    private static final int DODGE_COOLDOWN_TICKS = 100;
    private static final int DODGE_TICKS = 12;
    private static final float VOICE_PITCH = 1.35F;

    /**
     * One health every 10 ticks while in water, up to max health.
     */
    private static final int WATER_HEAL_TICKS = 10;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Marks a dryad bound by wrath. Such a dryad fades once no valid prey has been
     * within WRATH_RANGE for FADE_AFTER_CHECKS checks in a row.
     */
    private boolean wrathBound;
    /**
     * Consecutive wrath checks that found no prey; any check that finds prey resets it to 0.
     */
    private int unwatchedChecks;
    private int dodgeCooldown;
    private int dodgeTicks;

    /**
     * Gates the follow and stroll goals; it matters only while tame, and renounce and befriend
     * reset it to FOLLOW.
     */
    private Mode mode = Mode.FOLLOW;
    /** Players the dryad has renounced; they stay prey and can't tame it again. */
    private final Set<UUID> grudges = new HashSet<>();

    public DryadEntity(EntityType<? extends DryadEntity> type, Level level) {
        super(type, level);
        this.xpReward = 30;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 80.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.ATTACK_DAMAGE, 7.0)
                .add(Attributes.ARMOR, 4.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.5)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers take priority, so floating beats everything and the combat goal outranks
        // following and strolling.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(2, new DryadCombatGoal(this));
        // Both start and continue are gated on FOLLOW, so leaving that mode stops following at the
        // next goal check.
        this.goalSelector.addGoal(3, new FollowOwnerGoal(this, 1.0, 10.0f, 2.0f) {
            @Override
            public boolean canUse() {
                return mode == Mode.FOLLOW && super.canUse();
            }

            @Override
            public boolean canContinueToUse() {
                return mode == Mode.FOLLOW && super.canContinueToUse();
            }
        });
        // Wild dryads always may stroll; tame ones only in WANDER mode.
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8) {
            @Override
            public boolean canUse() {
                return (!isTame() || mode == Mode.WANDER) && super.canUse();
            }
        });
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));

        // Targets are tried in order: whoever hurt the owner, whatever the owner hit, shades or
        // trolls, then any player passing isValidPrey. The arguments 10, true and false are the
        // random check interval, must-see and must-reach.
        this.targetSelector.addGoal(1, new OwnerHurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new OwnerHurtTargetGoal(this));
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, true, false, FeyFoes::isShadeOrTroll));
        this.targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                target -> target instanceof Player player && isValidPrey(player)));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(REVEAL, 0);
    }

    @Override
    public int getRevealLevel() {
        return this.entityData.get(REVEAL);
    }

    /** A player's blow reveals the dryad at that player's reveal level, if not below the current one. */
    private void revealFrom(Entity attacker) {
        // Only a player attacker on the server reveals; other damage sources leave the level
        // unchanged.
        if (level() instanceof ServerLevel level && attacker instanceof Player player) {
            int granted = FeyReveal.levelFor(level, player);
            // A weaker reveal is ignored and an equal one refreshes the timer: with the level at
            // 2, a player granting 1 changes nothing, while one granting 2 may extend the burst.
            if (granted >= getRevealLevel()) {
                entityData.set(REVEAL, granted);
                // Math.max keeps a shorter new burst from cutting short one already running.
                revealTicks = Math.max(revealTicks, FeyReveal.ticksFor(granted));
            }
        }
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        return null;
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return false;
    }

    /** Marks the dryad as wrath-bound, so it fades once it has no one left to hunt. */
    public void bindToWrath() {
        this.wrathBound = true;
    }

    /** Renounced players are always prey; otherwise only a wild dryad hunts players hostile to the fey. */
    public boolean isValidPrey(Player player) {
        // Grudges are checked before tame status, so a grudge-held player stays prey even after
        // someone else tames the dryad.
        if (grudges.contains(player.getUUID())) {
            return true;
        }
        if (isTame()) {
            return false;
        }
        // A wild dryad asks the level's FeyRelations; on the client it never counts anyone as
        // prey.
        return level() instanceof ServerLevel level
                && FeyRelations.get(level).isHostileTo(player);
    }

    /** Tamed and ordered to stand. */
    public boolean isGuarding() {
        return isTame() && mode == Mode.STAND;
    }

    /** Fairies and dryads count as fey. */
    private static boolean isFey(LivingEntity entity) {
        return entity instanceof FairyEntity || entity instanceof DryadEntity;
    }

    @Override
    public boolean wantsToAttack(LivingEntity target, LivingEntity owner) {
        // Being set against other fey makes the dryad renounce its owner.
        if (isFey(target)) {
            renounce(owner);
            return false;
        }
        // The owner's own tame pets are never attacked through the owner's targeting.
        if (target instanceof TamableAnimal pet && pet.isTame() && pet.getOwner() == owner) {
            return false;
        }
        return super.wantsToAttack(target, owner);
    }

    /** The pact ends and the dryad turns on its former owner. */
    private void renounce(LivingEntity owner) {
        // Does nothing when already wild or on the client, so a repeated order adds no second
        // grudge or message.
        if (!isTame() || level().isClientSide()) {
            return;
        }
        // Untamed and ownerless, the stroll goal opens up and the owner-based target goals no
        // longer apply.
        setTame(false, false);
        setOwnerUUID(null);
        setOrderedToSit(false);
        mode = Mode.FOLLOW;
        getNavigation().stop();
        if (owner instanceof Player player) {
            grudges.add(player.getUUID());
            // Targets the former owner at once instead of waiting for the player target goal's
            // next check.
            setTarget(player);
            player.sendSystemMessage(Component.translatable("message.tfc_spirits.dryad_betrays")
                    .withStyle(ChatFormatting.DARK_GREEN, ChatFormatting.ITALIC));
        }
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Only a wild dryad reacts to the pact item, and the item is used up only when the pact is
        // accepted by a player outside instabuild mode.
        if (!isTame() && stack.is(ModItems.THICKET_PACT.get())) {
            if (!level().isClientSide() && level() instanceof ServerLevel level) {
                // Accepted only from a player FeyRelations calls a friend and who holds no grudge.
                boolean offered = FeyRelations.get(level).isFriendOf(player)
                        && !grudges.contains(player.getUUID());
                if (!offered) {
                    player.sendSystemMessage(Component.translatable("message.tfc_spirits.dryad_distrusts")
                            .withStyle(ChatFormatting.DARK_GREEN, ChatFormatting.ITALIC));
                } else {
                    if (!player.getAbilities().instabuild) {
                        stack.shrink(1);
                    }
                    befriend(player);
                }
            }
            // Rejection is also reported as success, so the item in hand is not used for anything
            // else.
            return InteractionResult.sidedSuccess(level().isClientSide());
        }

        // Only the main-hand call cycles the mode, so one click advances one step.
        if (isTame() && isOwnedBy(player) && hand == InteractionHand.MAIN_HAND) {
            if (!level().isClientSide()) {
                mode = mode.next();
                getNavigation().stop();
                // The true flag shows the mode name in the action bar instead of chat.
                player.displayClientMessage(Component.translatable("message.tfc_spirits.dryad_mode." + mode.key)
                        .withStyle(ChatFormatting.DARK_GREEN), true);
            }
            return InteractionResult.sidedSuccess(level().isClientSide());
        }

        return super.mobInteract(player, hand);
    }

    /** Tames the dryad to the player, lifts its wrath binding and heals it fully. */
    private void befriend(Player player) {
        // Clears wrath and target so a wrath-bound dryad stops fading and hunting once tamed.
        // Entity event 7 is the one TamableAnimal shows as taming hearts.
        tame(player);
        this.mode = Mode.FOLLOW;
        this.wrathBound = false;
        setTarget(null);
        // Persistence keeps it from despawning even if it is later renounced.
        setPersistenceRequired();
        setHealth(getMaxHealth());
        level().broadcastEntityEvent(this, (byte) 7);
        playSound(SoundEvents.ALLAY_ITEM_GIVEN, 1.0f, 0.8f);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.dodgeCooldown > 0) {
            this.dodgeCooldown--;
        }
        if (this.dodgeTicks > 0) {
            this.dodgeTicks--;
        }
        // Pre-decrement resets the level only on the tick the count reaches 0, for example 1
        // becomes 0 and clears REVEAL.
        if (!level().isClientSide() && this.revealTicks > 0 && --this.revealTicks == 0) {
            this.entityData.set(REVEAL, 0);
        }
        if (!level().isClientSide() && isAlive()) {
            // Healing and wrath checks run only on the server and only while alive.
            if (isInWater() && tickCount % WATER_HEAL_TICKS == 0 && getHealth() < getMaxHealth()) {
                heal(1.0f);
            }
            if (this.wrathBound && tickCount % WRATH_CHECK_TICKS == 0) {
                checkWrath();
            }
        }
    }

    private void checkWrath() {
        // Drops a player target that no longer counts as prey, such as one who became a friend of
        // the fey.
        if (getTarget() instanceof Player target && !isValidPrey(target)) {
            setTarget(null);
        }

        boolean anyoneToHunt = false;
        // Looks for any non-spectator player in range who is prey and stops at the first one
        // found.
        for (Player player : level().players()) {
            if (!player.isSpectator()
                    && distanceToSqr(player) <= WRATH_RANGE * WRATH_RANGE
                    && isValidPrey(player)) {
                anyoneToHunt = true;
                break;
            }
        }
        this.unwatchedChecks = anyoneToHunt ? 0 : this.unwatchedChecks + 1;

        if (this.unwatchedChecks >= FADE_AFTER_CHECKS) {
            fadeAway();
        }
    }

    private void fadeAway() {
        // discard removes the dryad without dying, so no death loot drops; the particles are only
        // sent from a server level.
        if (level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    getX(), getY(0.5), getZ(), 40, 0.5, 1.0, 0.5, 0.0);
        }
        discard();
    }

    public boolean isDodging() {
        return this.dodgeTicks > 0;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Reveals before the dodge roll, so even a dodged blow reveals the dryad.
        revealFrom(source.getEntity());
        // Only a different being's blow triggers the slip — the environment stays punishable.
        if (!level().isClientSide() && isAlive() && this.dodgeCooldown <= 0 && this.dodgeTicks <= 0
                && source.getEntity() != null && source.getEntity() != this
                && getRandom().nextInt(3) == 0) {
            dodge(source.getEntity());
            return false;
        }
        return super.hurt(source, amount);
    }

    private void dodge(Entity attacker) {
        this.dodgeCooldown = DODGE_COOLDOWN_TICKS;
        this.dodgeTicks = DODGE_TICKS;
        getNavigation().stop();
        triggerAnim("action", "dodge");

        // Leap away from the attacker while turning to face it.
        Vec3 away = new Vec3(getX() - attacker.getX(), 0.0, getZ() - attacker.getZ());
        // When attacker and dryad share x and z the vector has no direction, so the dryad leaps
        // backward from its current facing.
        away = away.lengthSqr() < 1.0e-6
                ? Vec3.directionFromRotation(0.0f, getYRot()).scale(-1.0)
                : away.normalize();
        // Points the yaw toward the attacker in Minecraft's convention, where yaw 0 faces +z: an
        // attacker due east gives away (-1, 0, 0), atan2(0, 1) = 0, and 0 - 90 = -90, which faces
        // east.
        float yaw = (float) (Mth.atan2(-away.z, -away.x) * (180.0 / Math.PI)) - 90.0f;
        setYRot(yaw);
        yBodyRot = yaw;
        yHeadRot = yaw;
        // The leap is 1.1 across and 0.5 up; hurtMarked makes the new velocity get sent to
        // clients.
        setDeltaMovement(away.x * 1.1, 0.5, away.z * 1.1);
        hurtMarked = true;

        if (level() instanceof ServerLevel server) {
            BlockState under = server.getBlockState(blockPosition().below());
            // Standing over air gives no block to show, so oak leaves are used for the particles
            // instead.
            if (under.isAir()) {
                under = Blocks.OAK_LEAVES.defaultBlockState();
            }
            server.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, under),
                    getX(), getY() + 0.1, getZ(), 16, 0.4, 0.1, 0.4, 0.08);
        }
        playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.0f, 1.5f);
    }

    /** At death the dryad bursts into leaves and wood and is removed at once — no corpse. */
    @Override
    protected void tickDeath() {
        // On the first death tick it sends the burst and is discarded, instead of the vanilla
        // tick-by-tick death. Loot comes separately from dropCustomDeathLoot.
        this.deathTime++;
        if (this.deathTime == 1 && level() instanceof ServerLevel level) {
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK,
                            Blocks.OAK_LEAVES.defaultBlockState()),
                    getX(), getY(0.5), getZ(), 160, 0.8, 1.2, 0.8, 0.25);
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK,
                            Blocks.OAK_LOG.defaultBlockState()),
                    getX(), getY(0.5), getZ(), 100, 0.7, 1.1, 0.7, 0.3);
            level.playSound(null, blockPosition(), SoundEvents.GENERIC_EXPLODE.value(),
                    SoundSource.HOSTILE, 1.0f, 1.3f);
            level.playSound(null, blockPosition(), SoundEvents.WOOD_BREAK,
                    SoundSource.HOSTILE, 1.5f, 0.6f);
            discard();
        }
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, damageSource, recentlyHit);
        // Drops 15 to 30 sticks, since nextInt(16) adds 0 to 15.
        spawnAtLocation(new ItemStack(Items.STICK, 15 + getRandom().nextInt(16)));
        spawnAtLocation(new ItemStack(ModBlocks.RUNESTONE_ITEM.get()));
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("WrathBound", this.wrathBound);
        // Mode is saved by ordinal, so reordering the enum changes what older saves load as.
        tag.putInt("Mode", this.mode.ordinal());
        ListTag grudgeList = new ListTag();
        this.grudges.forEach(id -> grudgeList.add(NbtUtils.createUUID(id)));
        tag.put("Grudges", grudgeList);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.wrathBound = tag.getBoolean("WrathBound");
        // Clamped so a bad value still loads: 7 gives WANDER, -1 gives FOLLOW, and a missing tag
        // reads 0, which gives FOLLOW.
        this.mode = Mode.values()[Mth.clamp(tag.getInt("Mode"), 0, Mode.values().length - 1)];
        // Cleared first so loading replaces the grudges instead of adding to them.
        this.grudges.clear();
        // createUUID writes int-array tags. A list saved under any other type reads back as
        // empty, so no grudges are restored.
        ListTag grudgeList = tag.getList("Grudges", Tag.TAG_INT_ARRAY);
        for (int i = 0; i < grudgeList.size(); i++) {
            this.grudges.add(NbtUtils.loadUUID(grudgeList.get(i)));
        }
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        // Wild dryads may despawn far from players; tame ones never do.
        return !isTame();
    }

    @Override
    public float getVoicePitch() {
        return super.getVoicePitch() * VOICE_PITCH;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.WITCH_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.WITCH_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.WITCH_DEATH;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Loops catwalk while moving and idle otherwise, with a 5-tick blend between them.
        controllers.add(new AnimationController<>(this, "movement", 5, state ->
                state.setAndContinue(state.isMoving() ? CATWALK : IDLE)));
        // The controller's own state is STOP, so it plays only animations started through
        // triggerAnim by these names, as dodge() does with "dodge".
        controllers.add(new AnimationController<>(this, "action", 0, state -> PlayState.STOP)
                .triggerableAnim("slash", RawAnimation.begin().thenPlay("slash"))
                .triggerableAnim("slash2", RawAnimation.begin().thenPlay("slash2"))
                .triggerableAnim("kick", RawAnimation.begin().thenPlay("kick"))
                .triggerableAnim("whirl_leap", RawAnimation.begin().thenPlay("whirl_leap"))
                .triggerableAnim("tangle_root", RawAnimation.begin().thenPlay("tangle_root"))
                .triggerableAnim("dodge", RawAnimation.begin().thenPlay("dodge")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
