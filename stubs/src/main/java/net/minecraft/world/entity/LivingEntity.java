/*
 * Health, hits, effects and equipment are kept as plain maps and fields, with far less than
 * Minecraft's class has: no armor, absorption, jumping or walking input.
 */
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's LivingEntity (host code, not rebuilt here): only what the mod calls.
 * Health, damage with a short invulnerability after each hit, death (posting the NeoForge
 * events), effects, attributes, equipment and a plain walk/fall step each tick.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health, lastHurt;
    protected boolean dead;
    public int deathTime, hurtTime;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    @Nullable private LivingEntity lastHurtByMob;
    @Nullable private Entity lastHurtMob;
    private int lastHurtByMobTimestamp, lastHurtMobTimestamp;
    @Nullable protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        attributes = (supplier != null ? supplier : createLivingAttributes().build()).createInstances();
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR);
    }

    @Override
    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) { }

    // --- attributes ---

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }

    /** The attribute's value, or its default when this entity has none. */
    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance != null ? instance.getValue() : attribute.value().getDefaultValue();
    }

    // --- health, damage and death ---

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.max(0.0f, Math.min(health, getMaxHealth())); }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public void heal(float amount) {
        if (getHealth() > 0.0f) setHealth(getHealth() + amount);
    }

    public boolean isDeadOrDying() { return health <= 0.0f; }

    @Override
    public boolean isAlive() { return !isRemoved() && !isDeadOrDying(); }

    /**
     * Posts LivingIncomingDamageEvent (cancelling stops the hit, its amount is used), then takes
     * the damage. During the 10 ticks after a hit only the part above the last hit is taken.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide() || isDeadOrDying()) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) return false;
        amount = event.getAmount();
        // From here the amount is taken in full. Unlike Minecraft, no armor, enchantment,
        // resistance or absorption reduces it, and the hit gives no knockback.
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            setHealth(health - (amount - lastHurt));
        } else {
            invulnerableTime = 20;
            setHealth(health - amount);
            hurtTime = 10;
        }
        lastHurt = amount;
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity living) {
            setLastHurtByMob(living);
            living.setLastHurtMob(this);
        }
        if (attacker instanceof Player player) {
            lastHurtByPlayer = player;
            lastHurtByPlayerTime = 100;
        }
        if (isDeadOrDying()) {
            SoundEvent death = getDeathSound();
            if (death != null) playSound(death, getSoundVolume(), getVoicePitch());
            die(source);
        } else {
            playHurtSound(source);
        }
        return true;
    }

    @Override
    public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }

    /** Posts LivingDeathEvent (cancelling keeps it alive) and drops the death loot. */
    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        // Only dropCustomDeathLoot runs. Minecraft's death also drops the loot table, equipment
        // and experience, and credits the killer.
        if (level() instanceof ServerLevel server) dropCustomDeathLoot(server, source, lastHurtByPlayerTime > 0);
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) { }

    /** Runs while dead: the body is removed after 20 ticks. */
    protected void tickDeath() {
        if (++deathTime >= 20 && !level().isClientSide() && !isRemoved()) remove(RemovalReason.KILLED);
    }

    public void animateHurt(float yaw) { }

    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0 || x * x + z * z < 1.0E-5) return;
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x / 2.0 - push.x, onGround() ? Math.min(0.4, v.y / 2.0 + strength) : v.y, v.z / 2.0 - push.z);
    }

    /** Shields are never raised here, so nothing is blocked. */
    public boolean isDamageSourceBlocked(DamageSource source) { return false; }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        // The safe height is a fixed 3 blocks, unlike Minecraft's safe-fall-distance attribute and
        // jump-boost allowance; for example, 5.5 blocks at multiplier 1 gives ceil(2.5) = 3
        // damage.
        int damage = (int) Math.ceil((fallDistance - 3.0f) * multiplier);
        return damage > 0 && hurt(source, damage);
    }

    @Nullable public LivingEntity getLastHurtByMob() { return lastHurtByMob; }

    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

    public void setLastHurtByMob(@Nullable LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = tickCount;
    }

    @Nullable public Entity getLastHurtMob() { return lastHurtMob; }

    public int getLastHurtMobTimestamp() { return lastHurtMobTimestamp; }

    public void setLastHurtMob(Entity mob) {
        lastHurtMob = mob;
        lastHurtMobTimestamp = tickCount;
    }

    // --- sounds ---

    public void playHurtSound(DamageSource source) {
        SoundEvent sound = getHurtSound(source);
        if (sound != null) playSound(sound, getSoundVolume(), getVoicePitch());
    }

    @Nullable protected SoundEvent getHurtSound(DamageSource source) { return null; }

    @Nullable protected SoundEvent getDeathSound() { return null; }

    protected float getSoundVolume() { return 1.0f; }

    public float getVoicePitch() { return (random.nextFloat() - random.nextFloat()) * 0.2f + 1.0f; }

    // --- effects ---

    public boolean canBeAffected(MobEffectInstance effect) { return true; }

    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }

    /** Adds the effect, or strengthens/lengthens the one already there; false when refused or unchanged. */
    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        // No NeoForge effect events are posted here, whereas Minecraft with NeoForge fires an
        // applicability check and an added event.
        if (!canBeAffected(effect)) return false;
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old == null) {
            activeEffects.put(effect.getEffect(), new MobEffectInstance(effect));
            return true;
        }
        return old.update(effect);
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }

    public boolean removeEffect(Holder<MobEffect> effect) { return activeEffects.remove(effect) != null; }

    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }

    private void tickEffects() {
        if (level().isClientSide()) return;
        for (MobEffectInstance effect : new ArrayList<>(activeEffects.values())) {
            if (!effect.tick(this) && activeEffects.get(effect.getEffect()) == effect) activeEffects.remove(effect.getEffect());
        }
    }

    // --- equipment ---

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(getSlotForHand(hand)); }

    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(getSlotForHand(hand), stack); }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    /** A worn item broke: its break sound plays (the stack has already been emptied). */
    public void onEquippedItemBroken(Item item, EquipmentSlot slot) {
        playSound(net.minecraft.sounds.SoundEvents.ITEM_BREAK, 0.8f, 0.8f + random.nextFloat() * 0.4f);
    }

    // --- looks ---

    public float getYHeadRot() { return yHeadRot; }

    public void setYBodyRot(float yBodyRot) { this.yBodyRot = yBodyRot; }

    /** Whether nothing solid stands on the straight line between the two eyes. */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition(), to = other.getEyePosition();
        // Samples about four points per block and is blocked only by blocks that render solid.
        // Minecraft clips a ray against collision shapes and gives false beyond 128 blocks.
        int steps = (int) Math.ceil(from.distanceTo(to) * 4.0);
        for (int i = 1; i < steps; i++) {
            Vec3 p = from.lerp(to, (double) i / steps);
            BlockPos pos = BlockPos.containing(p.x, p.y, p.z);
            if (level().getBlockState(pos).isSolidRender(level(), pos)) return false;
        }
        return true;
    }

    /**
     * Moves to the spot, dropped down onto the first block under it (up to 16 blocks); false, and
     * no move, when there is no floor or no room there.
     */
    public boolean randomTeleport(double x, double y, double z, boolean broadcastTeleport) {
        BlockPos pos = BlockPos.containing(x, y, z);
        // The drop is capped at 16 blocks and broadcastTeleport is ignored. Minecraft's drops as
        // far as the world's bottom and, when asked, sends teleport particles.
        for (int i = 0; i < 16 && !level().getBlockState(pos.below()).blocksMotion(); i++) pos = pos.below();
        if (!level().getBlockState(pos.below()).blocksMotion()) return false;
        double w = getBbWidth() / 2.0;
        if (level().collidesWithBlocks(new AABB(x - w, pos.getY(), z - w, x + w, pos.getY() + getBbHeight(), z + w))) return false;
        teleportTo(x, pos.getY(), z);
        if (this instanceof Mob mob) mob.getNavigation().stop();
        return true;
    }

    // --- ticking ---

    @Override
    public void baseTick() {
        super.baseTick();
        if (!isAlive() || level().isClientSide()) return;
        BlockPos eyes = BlockPos.containing(getX(), getEyeY(), getZ());
        // Any fluid at eye level, lava included, uses up air, and nothing here can breathe
        // underwater. Minecraft counts only water and spares water breathers.
        if (!level().getBlockState(eyes).getFluidState().isEmpty()) {
            setAirSupply(getAirSupply() - 1);
            if (getAirSupply() <= -20) {
                setAirSupply(0);
                hurt(damageSources().drown(), 2.0f);
            }
        } else if (getAirSupply() < getMaxAirSupply()) {
            setAirSupply(Math.min(getAirSupply() + 4, getMaxAirSupply()));
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
        if (lastHurtByPlayerTime > 0 && --lastHurtByPlayerTime == 0) lastHurtByPlayer = null;
        if (lastHurtByMob != null && tickCount - lastHurtByMobTimestamp > 100) setLastHurtByMob(null); // forgets its attacker
        if (isDeadOrDying()) tickDeath();
        tickEffects();
        if (!isRemoved()) aiStep();
        yHeadRotO = yHeadRot;
        yBodyRotO = yBodyRot;
    }

    /** The thinking (server side, while alive) and then the move of this tick. */
    public void aiStep() {
        if (!level().isClientSide() && !isDeadOrDying()) serverAiStep();
        travel();
        if (!level().isClientSide()) {
            for (Entity other : level().getEntities(this, getBoundingBox())) {
                if (other.isPushable()) doPush(other);
            }
        }
    }

    protected void serverAiStep() { }

    protected void doPush(Entity entity) { entity.push(this); }

    @Override
    public boolean isPushable() { return isAlive() && !isSpectator(); }

    @Override
    public boolean isPickable() { return !isRemoved(); }

    @Override
    protected double getDefaultGravity() { return 0.08; }

    /** Used by flying movement; mobs may speed it up. */
    protected float getFlyingSpeed() { return 0.02f; }

    protected boolean isAffectedByFluids() { return true; }

    protected void playSwimSound(float volume) { }

    /** Moves by the motion, then applies gravity and air or ground drag (water drag when affected by fluids). */
    private void travel() {
        move(getDeltaMovement());
        Vec3 v = getDeltaMovement();
        // Ground drag uses an ordinary block's slipperiness for every block (0.6 × 0.91 = 0.546),
        // so ice is no slipperier, and no walking input or lava drag is applied.
        float drag = isAffectedByFluids() && isInWater() ? 0.8f : onGround() ? 0.546f : 0.91f;
        setDeltaMovement(v.x * drag, (v.y - getGravity()) * 0.98, v.z * drag);
    }

    // --- saving ---

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Only health and death time are saved; Minecraft also saves effects, attributes and
        // equipment.
        tag.putFloat("Health", health);
        tag.putInt("DeathTime", deathTime);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) health = tag.getFloat("Health");
        deathTime = tag.getInt("DeathTime");
    }
}
