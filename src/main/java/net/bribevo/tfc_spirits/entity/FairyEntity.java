/*
 * A flying tamable mob that a player tames with a silvery string. Its owner can then make it sit,
 * or sneak-use it to perch it on their shoulder. Each server tick, tick counts down a reveal timer
 * that revealFrom sets when a player damages it, and while perched holdPerch pins it beside the
 * owner until the owner is lost or sneaks a second time. The goal lists run sitting, a melee
 * charge, ranged stars, following and wandering. Targets are attackers, undead, shades or trolls,
 * and players for whom isAngryAt holds. On clients it leaves a spore trail only while no nearby
 * player looks at it.
 */
package net.bribevo.tfc_spirits.entity;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.bribevo.tfc_spirits.fey.FeyFoes;
import net.bribevo.tfc_spirits.fey.FeyRelations;
import net.bribevo.tfc_spirits.fey.FeyReveal;
import net.bribevo.tfc_spirits.fey.FeyTerritory;
import net.bribevo.tfc_spirits.registry.ModItems;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class FairyEntity extends TamableAnimal implements GeoEntity, RevealableFey {

    /**
     * Synced reveal tier, cleared to 0 by tick when revealTicks counts down to zero. revealTicks
     * is kept only on the server. Neither value is written to save data, so a reloaded fairy
     * starts at tier 0.
     */
    private static final EntityDataAccessor<Integer> REVEAL = SynchedEntityData.defineId(FairyEntity.class, EntityDataSerializers.INT);
    private int revealTicks;

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation FLYING = RawAnimation.begin().thenLoop("flying");
    private static final RawAnimation HOVER = RawAnimation.begin().thenLoop("hover");
    private static final RawAnimation SITTING = RawAnimation.begin().thenLoop("sitting");

    /**
     * Synced so that clients also run holdPerch and follow the owner's shoulder. It is saved under
     * "Perched".
     */
    private static final EntityDataAccessor<Boolean> PERCHED =
            SynchedEntityData.defineId(FairyEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Cosine threshold for isBeingWatched: 0.9 means the fairy must lie within about 25.8 degrees
     * of a player's view direction.
     */
    private static final double OBSERVED_DOT = 0.9;
    /**
     * Sideways offset in blocks from the owner's centre while perched.
     */
    private static final double PERCH_SIDE = 0.32;
    /**
     * Fraction of the owner's bounding-box height. For a 1.8-tall owner the fairy sits 1.296 above
     * the owner's feet.
     */
    private static final double PERCH_HEIGHT = 0.72;
    /**
     * Compared in squared form (64) against distanceToSqr in holdPerch.
     */
    private static final double PERCH_LOST_DISTANCE = 8.0;
    private static final int REGENERATION_TICKS = 100;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public FairyEntity(EntityType<? extends FairyEntity> type, Level level) {
        super(type, level);
        // The move control is built for flight, and turning off gravity lets the fairy hover.
        // FairySitGoal switches gravity on only while it sits.
        this.moveControl = new FlyingMoveControl(this, 20, true);
        this.setNoGravity(true);
        this.xpReward = 3;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(PERCHED, false);
        builder.define(REVEAL, 0);
    }

    @Override
    public int getRevealLevel() {
        return this.entityData.get(REVEAL);
    }

    /**
     * Acts only on the server and only for damage from a player. A tier lower than the current one
     * is ignored, and an equal or higher tier replaces it. The timer takes the maximum, so a new
     * tier with a shorter duration never cuts the remaining time.
     */
    private void revealFrom(Entity attacker) {
        if (!(this.level() instanceof ServerLevel level) || !(attacker instanceof Player player)) return;
        int tier = FeyReveal.levelFor(level, player);
        if (tier >= this.getRevealLevel()) {
            this.entityData.set(REVEAL, tier);
            this.revealTicks = Math.max(this.revealTicks, FeyReveal.ticksFor(tier));
        }
    }

    public boolean isPerched() {
        return this.entityData.get(PERCHED);
    }

    private void setPerched(boolean perched) {
        this.entityData.set(PERCHED, perched);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // The sitting order is left to the superclass save data. The reveal state is not stored.
        tag.putBoolean("Perched", this.isPerched());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        setPerched(tag.getBoolean("Perched"));
    }

    /**
     * FLYING_SPEED is scaled by getFlyingSpeed, so 1.8 becomes 0.054 per tick.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 10.0)
                .add(Attributes.FLYING_SPEED, 1.8)
                .add(Attributes.MOVEMENT_SPEED, 0.62)
                .add(Attributes.ATTACK_DAMAGE, 3.0)
                .add(Attributes.FOLLOW_RANGE, 40.0);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new FairySitGoal(this));
        this.goalSelector.addGoal(2, new FairyChargeAttackGoal(this));
        this.goalSelector.addGoal(3, new FairyRangedAttackGoal(this));
        // Shares priority 3 with the ranged attack. Neither can interrupt the other, so whichever
        // starts first keeps movement until it stops.
        this.goalSelector.addGoal(3, new FollowOwnerGoal(this, 1.0, 10.0f, 2.0f));
        this.goalSelector.addGoal(4, new WaterAvoidingRandomFlyingGoal(this, 1.0));
        this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, true, false,
                target -> target.getType().is(EntityTypeTags.UNDEAD)));
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, true, false,
                FeyFoes::isShadeOrTroll));
        // Players are targeted only if they are not the owner and isAngryAt holds, meaning the fey
        // relation is hostile and the player stands on fey ground.
        this.targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                target -> target instanceof Player p && !this.isOwnedBy(p) && this.isAngryAt(p)));
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        // There are no offspring, and isFood is always false, so the superclass feeding and
        // breeding path never matches.
        return null;
    }

    @Override
    protected boolean canFlyToOwner() {
        return true;
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return false;
    }

    /**
     * There are three branches: taming by any player with the string, sneak-use by the owner to
     * perch, and plain use by the owner to dismount or toggle the sit order. Everything else goes
     * to the superclass. The client returns success without changing state, and the server makes
     * the change.
     */
    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!this.isTame() && stack.is(ModItems.SILVERY_STRING.get())) {
            if (!this.level().isClientSide()) {
                // Creative-mode players keep their string.
                if (!player.getAbilities().instabuild) stack.shrink(1);
                this.tame(player);
                this.setOrderedToSit(false);
                // Entity event 7 makes clients show the taming-success hearts.
                this.level().broadcastEntityEvent(this, (byte) 7);
                this.playSound(SoundEvents.ALLAY_ITEM_GIVEN, 1.0f, 1.3f);
            }
            return InteractionResult.sidedSuccess(this.level().isClientSide());
        }

        if (this.isTame() && this.isOwnedBy(player)) {
            if (player.isShiftKeyDown()) {
                // Sneak-using an already perched fairy is consumed but does nothing here;
                // holdPerch handles dismounting by sneak.
                if (!this.level().isClientSide() && !this.isPerched()) this.mount();
                return InteractionResult.sidedSuccess(this.level().isClientSide());
            }
            if (!this.level().isClientSide()) {
                if (this.isPerched()) this.dismount();
                else this.setOrderedToSit(!this.isOrderedToSit());
            }
            return InteractionResult.sidedSuccess(this.level().isClientSide());
        }
        return super.mobInteract(player, hand);
    }

    /**
     * Runs only on the server. Clearing dismountArmed means the sneak the owner holds while
     * mounting cannot dismount at once. The sitting pose makes animate play SITTING on the
     * shoulder.
     */
    private void mount() {
        this.setPerched(true);
        this.dismountArmed = false;
        this.setOrderedToSit(false);
        this.setInSittingPose(true);
        this.getNavigation().stop();
        this.setDeltaMovement(Vec3.ZERO);
        this.playSound(SoundEvents.ALLAY_ITEM_TAKEN, 0.8f, 1.4f);
    }

    /**
     * Leaves the sit order untouched, so after a dismount the fairy flies freely unless told to
     * sit again.
     */
    private void dismount() {
        this.setPerched(false);
        this.dismountArmed = false;
        this.setInSittingPose(false);
        this.playSound(SoundEvents.ALLAY_THROW, 0.8f, 1.2f);
    }

    private boolean dismountArmed;

    /**
     * Called from tick on both sides while perched. It snaps position and rotation every tick;
     * velocity is zeroed so nothing drifts between ticks. Only the server stops navigation, sets
     * the pose and decides to dismount.
     */
    private void holdPerch() {
        LivingEntity owner = this.getOwner();
        // The perch is lost if the owner is missing, dead, in another level, or more than 8 blocks
        // away.
        if (owner == null || !owner.isAlive() || owner.level() != this.level() || this.distanceToSqr(owner) > PERCH_LOST_DISTANCE * PERCH_LOST_DISTANCE) {
            if (!this.level().isClientSide()) this.dismount();
            return;
        }

        // The offset (-cos yaw, -sin yaw) is always perpendicular to the direction the owner's
        // body faces: at yaw 0 it is (-0.32, 0), and at yaw 90 it is (0, -0.32). The fairy
        // therefore stays on the same side as the owner turns.
        float yaw = owner.yBodyRot * Mth.DEG_TO_RAD;
        double sideX = -Math.cos(yaw) * PERCH_SIDE;
        double sideZ = -Math.sin(yaw) * PERCH_SIDE;
        this.setPos(owner.getX() + sideX, owner.getY() + owner.getBbHeight() * PERCH_HEIGHT, owner.getZ() + sideZ);
        this.setDeltaMovement(Vec3.ZERO);

        this.setYRot(owner.yBodyRot);
        this.yBodyRot = owner.yBodyRot;
        this.yHeadRot = owner.getYHeadRot();
        this.setNoGravity(true);
        this.fallDistance = 0.0f;

        if (this.level().isClientSide()) return;
        this.getNavigation().stop();
        this.setOrderedToSit(false);
        this.setInSittingPose(true);

        // The owner has to release sneak once before sneaking again dismounts the fairy.
        if (!owner.isShiftKeyDown()) {
            this.dismountArmed = true;
        } else if (this.dismountArmed) {
            this.dismount();
        }
    }

    /**
     * Always false on the client.
     */
    private boolean isAngryAt(Player player) {
        return this.level() instanceof ServerLevel level
                && FeyRelations.get(level).isHostileTo(player)
                && FeyTerritory.isFeyGround(level, player.blockPosition());
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.setCanOpenDoors(false);
        navigation.setCanFloat(true);
        return navigation;
    }

    @Override
    protected boolean isAffectedByFluids() {
        return false;
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    protected void playSwimSound(float volume) {
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.ALLAY_AMBIENT_WITHOUT_ITEM;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.ALLAY_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.ALLAY_DEATH;
    }

    /**
     * Replaces the usual death ticks. On the first tick the server sends bursts of moss block,
     * moss carpet and spore particles, then discards the entity at once.
     */
    @Override
    protected void tickDeath() {
        ++this.deathTime;
        if (this.deathTime == 1 && this.level() instanceof ServerLevel level) {
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK,
                            Blocks.MOSS_BLOCK.defaultBlockState()),
                    this.getX(), this.getY(0.5), this.getZ(), 60, 0.3, 0.3, 0.3, 0.15);
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK,
                            Blocks.MOSS_CARPET.defaultBlockState()),
                    this.getX(), this.getY(0.5), this.getZ(), 30, 0.3, 0.3, 0.3, 0.2);
            level.sendParticles(ParticleTypes.SPORE_BLOSSOM_AIR,
                    this.getX(), this.getY(0.5), this.getZ(), 20, 0.4, 0.4, 0.4, 0.02);
            this.discard();
        }
    }

    @Override
    public void tick() {
        super.tick();
        // Runs on the server only. The pre-decrement with ==0 clears the tier exactly once, on the
        // tick the timer reaches zero: 1 becomes 0 and resets, while 0 is never decremented.
        if (!this.level().isClientSide() && this.revealTicks > 0 && --this.revealTicks == 0) {
            this.entityData.set(REVEAL, 0);
        }
        // This runs after super.tick, so the perch position overrides any movement from this tick.
        if (this.isPerched()) this.holdPerch();
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // On the server, faceTarget runs after the AI step, so its rotation replaces whatever the
        // look controls set this tick.
        if (this.level().isClientSide()) this.spawnPlantTrail();
        else this.faceTarget();
    }

    @Override
    protected float getFlyingSpeed() {
        return (float) this.getAttributeValue(Attributes.FLYING_SPEED) * 0.03f;
    }

    /**
     * Skipped while perched so the owner-matched rotation from holdPerch stands.
     */
    private void faceTarget() {
        LivingEntity target = this.getTarget();
        if (target == null || !target.isAlive() || this.isPerched()) return;
        Vec3 toTarget = target.getEyePosition().subtract(this.getEyePosition());

        // atan2(z, x) minus 90 turns the math angle into the game's yaw, where 0 faces +Z. For a
        // target straight along +Z, 90 - 90 = 0. A target above gives a negative pitch, which
        // tilts the view upward.
        float yaw = (float) (Mth.atan2(toTarget.z, toTarget.x) * (180.0 / Math.PI)) - 90.0f;
        double horizontal = Math.sqrt(toTarget.x * toTarget.x + toTarget.z * toTarget.z);
        float pitch = (float) -(Mth.atan2(toTarget.y, horizontal) * (180.0 / Math.PI));

        this.setYRot(yaw);
        this.yBodyRot = yaw;
        this.yHeadRot = yaw;
        this.setXRot(pitch);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // While perched, any damage caused by a player, including the owner, is refused before
        // reveal or regeneration.
        if (this.isPerched() && source.getEntity() instanceof Player) return false;
        // The reveal runs before super.hurt, so a player's hit reveals the fairy even if the
        // superclass then rejects the damage.
        this.revealFrom(source.getEntity());
        boolean hurt = super.hurt(source, amount);
        if (hurt && !this.level().isClientSide() && this.isAlive()) {
            this.addEffect(new MobEffectInstance(MobEffects.REGENERATION, REGENERATION_TICKS, 0));
        }
        return hurt;
    }

    /**
     * While perched the fairy neither is pushed nor pushes others, so collisions cannot shift it
     * off its offset.
     */
    @Override
    public boolean isPushable() {
        return !this.isPerched() && super.isPushable();
    }

    @Override
    protected void doPush(Entity entity) {
        if (!this.isPerched()) super.doPush(entity);
    }

    /**
     * Runs on the client only. It needs horizontal speed of at least 0.01 blocks per tick (1.0E-4
     * squared), fires on about half the ticks, and never while watched. Each time it adds two
     * spore particles in a box 0.8 wide and 0.6 tall, drifting slowly down.
     */
    private void spawnPlantTrail() {
        if (this.getDeltaMovement().horizontalDistanceSqr() < 1.0E-4) return;
        if (this.random.nextInt(2) != 0) return;
        if (this.isBeingWatched()) return;
        for (int i = 0; i < 2; ++i) {
            double x = this.getX() + (this.random.nextDouble() - 0.5) * 0.8;
            double y = this.getY() + this.random.nextDouble() * 0.6;
            double z = this.getZ() + (this.random.nextDouble() - 0.5) * 0.8;
            this.level().addParticle(ParticleTypes.SPORE_BLOSSOM_AIR, x, y, z, 0.0, -0.01, 0.0);
        }
    }

    /**
     * Ignores spectators and players more than 32 blocks away. A player whose eyes are at the
     * fairy's eye position counts as watching, which avoids dividing by zero. Otherwise both
     * vectors are unit length, so the dot product is the cosine of the angle between the look and
     * the fairy.
     */
    private boolean isBeingWatched() {
        for (Player player : this.level().players()) {
            if (player.isSpectator()) continue;
            if (player.distanceToSqr(this) > 32.0 * 32.0) continue;
            Vec3 toFairy = new Vec3(
                    this.getX() - player.getX(),
                    this.getEyeY() - player.getEyeY(),
                    this.getZ() - player.getZ());
            double dist = toFairy.length();
            if (dist < 1.0E-4) return true;
            Vec3 look = player.getViewVector(1.0f).normalize();
            if (look.dot(toFairy.scale(1.0 / dist)) > OBSERVED_DOT) return true;
        }
        return false;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 4 ticks blends between the looping animations.
        controllers.add(new AnimationController<>(this, "controller", 4, this::animate));
    }

    /**
     * The sitting pose wins over everything, which covers both the ordered sit and the perch.
     * Otherwise ground contact chooses walk or idle, and air chooses flying or hover, based on
     * whether the entity is moving.
     */
    private <T extends GeoEntity> PlayState animate(AnimationState<T> state) {
        if (this.isInSittingPose()) {
            return state.setAndContinue(SITTING);
        }
        if (this.onGround()) {
            return state.setAndContinue(state.isMoving() ? WALK : IDLE);
        }
        return state.setAndContinue(state.isMoving() ? FLYING : HOVER);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
