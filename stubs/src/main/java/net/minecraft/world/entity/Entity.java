package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's Entity (host code, not rebuilt here): only what the mod calls.
 * Position, motion and a plain move (blocks with collision stop it, it lands on their tops),
 * synced data, removal, NBT save/load through the subclass hooks.
 */
public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public enum RemovalReason { KILLED, DISCARDED, CHANGED_DIMENSION }

    protected final RandomSource random;
    protected final SynchedEntityData entityData;
    private final EntityType<?> type;
    private final int id = NEXT_ID.incrementAndGet();
    private Level level;
    private UUID uuid;
    public int tickCount, invulnerableTime;
    private int airSupply = 300;
    public double xo, yo, zo;
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO, stuckSpeedMultiplier = Vec3.ZERO;
    private float yRot, xRot, walked, nextStep = 1.0f;
    public float yRotO, xRotO, fallDistance;
    public boolean noPhysics, hurtMarked, horizontalCollision;
    private boolean onGround, noGravity, invisible, invulnerable, shiftKeyDown;
    @Nullable private RemovalReason removalReason;
    private EntityDimensions dimensions;
    @Nullable private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // Seeded from the level's random, as is the UUID, so a scene repeats from run to run.
        this.random = RandomSource.create(level.random.nextLong());
        // Minecraft creates an entity's random unseeded and draws the UUID from it, so there the
        // ids differ from run to run.
        this.uuid = new UUID(random.nextLong(), random.nextLong());
        this.dimensions = type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public Level level() { return level; }

    protected void setLevel(Level level) { this.level = level; }

    public EntityType<?> getType() { return type; }

    public int getId() { return id; }

    public UUID getUUID() { return uuid; }

    public RandomSource getRandom() { return random; }

    public DamageSources damageSources() { return level.damageSources(); }

    // --- position and motion ---

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    /** The height at this fraction of the entity's height. */
    public double getY(double scale) { return y + getBbHeight() * scale; }

    public double getRandomX(double scale) { return x + getBbWidth() * (2.0 * random.nextDouble() - 1.0) * scale; }

    public double getRandomY() { return y + getBbHeight() * random.nextDouble(); }

    public double getRandomZ(double scale) { return z + getBbWidth() * (2.0 * random.nextDouble() - 1.0) * scale; }

    public int getBlockY() { return (int) Math.floor(y); }

    public float getEyeHeight() { return getBbHeight() * 0.85f; }

    public double getEyeY() { return y + getEyeHeight(); }

    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }

    /** The eyes between the last tick's position and this one. */
    public Vec3 getEyePosition(float partialTick) {
        return new Vec3(xo + (x - xo) * partialTick, yo + (y - yo) * partialTick + getEyeHeight(), zo + (z - zo) * partialTick);
    }

    public Vec3 position() { return new Vec3(x, y, z); }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    /** The block whose surface the entity walks on. */
    public BlockPos getBlockPosBelowThatAffectsMyMovement() { return BlockPos.containing(x, y - 0.5000001, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Places the entity with no interpolation from its old position. */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        xo = x;
        yo = y;
        zo = z;
        yRotO = yRot;
        xRotO = xRot;
    }

    public void teleportTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }

    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public float getYRot() { return yRot; }

    public float getXRot() { return xRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    /**
     * The partial tick is ignored here; Minecraft interpolates the rotations between the last tick
     * and this one when it is below 1.
     */
    public Vec3 getViewVector(float partialTick) { return Vec3.directionFromRotation(xRot, yRot); }

    public Vec3 getLookAngle() { return getViewVector(1.0f); }

    public Direction getDirection() {
        int quarter = Math.floorMod(Math.round(yRot / 90.0f), 4);
        return new Direction[] {Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST}[quarter];
    }

    public boolean onGround() { return onGround; }

    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    protected double getDefaultGravity() { return 0.0; }

    public double getGravity() { return noGravity ? 0.0 : getDefaultGravity(); }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 pos) { return distanceToSqr(pos.x, pos.y, pos.z); }

    public double distanceToSqr(Entity other) { return distanceToSqr(other.x, other.y, other.z); }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    /**
     * Moves by the given motion. Blocks that stop motion (those with collision) halt the horizontal
     * part at the feet or head and catch the entity on their tops; blocks overlapped afterwards get
     * their entityInside call, and the block speed factor scales the motion.
     */
    protected void move(Vec3 motion) {
        if (noPhysics) {
            setPos(x + motion.x, y + motion.y, z + motion.z);
            return;
        }
        if (stuckSpeedMultiplier.lengthSqr() > 1.0E-7) {
            motion = motion.multiply(stuckSpeedMultiplier);
            stuckSpeedMultiplier = Vec3.ZERO;
            deltaMovement = Vec3.ZERO;
        }
        // Collision here tests single points in the column at the entity's center, not its whole
        // box, and nothing steps up; Minecraft sweeps the full bounding box against block shapes
        // and lets entities with a step height climb low ledges.
        double nx = x + motion.x, ny = y + motion.y, nz = z + motion.z, h = getBbHeight();
        horizontalCollision = (motion.x != 0 || motion.z != 0)
                && (blocks(nx, y + 0.01, nz) || blocks(nx, y + Math.max(0.02, h - 0.01), nz));
        if (horizontalCollision) {
            nx = x;
            nz = z;
        }
        onGround = false;
        if (motion.y <= 0) {
            for (int by = (int) Math.floor(y + 1.0E-4); by >= (int) Math.floor(ny - 1.0E-4); by--) {
                if (by + 1 <= y + 1.0E-4 && blocks(nx, by + 0.5, nz)) {
                    ny = by + 1;
                    onGround = true;
                    break;
                }
            }
        } else if (blocks(nx, ny + h, nz)) {
            ny = Math.floor(ny + h) - h;
        }
        if (onGround || motion.y > 0 && ny < y + motion.y) {
            deltaMovement = new Vec3(horizontalCollision ? 0 : deltaMovement.x, 0, horizontalCollision ? 0 : deltaMovement.z);
        } else if (horizontalCollision) {
            deltaMovement = new Vec3(0, deltaMovement.y, 0);
        }
        if (!onGround && ny < y) fallDistance += (float) (y - ny);
        walked += (float) Math.sqrt((nx - x) * (nx - x) + (nz - z) * (nz - z));
        setPos(nx, ny, nz);
        if (onGround) {
            if (fallDistance > 0) causeFallDamage(fallDistance, 1.0f, damageSources().fall());
            fallDistance = 0;
            if (walked > nextStep) {
                nextStep = walked + 1.0f;
                BlockPos below = getBlockPosBelowThatAffectsMyMovement();
                playStepSound(below, level.getBlockState(below));
            }
        }
        AABB box = getBoundingBox().deflate(1.0E-5);
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            level.getBlockState(p).entityInside(level, p.immutable(), this);
        }
        float f = getBlockSpeedFactor();
        deltaMovement = deltaMovement.multiply(f, 1.0, f);
    }

    private boolean blocks(double x, double y, double z) { return level.getBlockState(BlockPos.containing(x, y, z)).blocksMotion(); }

    /** The speed factor of the block at the feet, or else of the block walked on. */
    protected float getBlockSpeedFactor() {
        float f = level.getBlockState(blockPosition()).getBlock().getSpeedFactor();
        return f != 1.0f ? f : level.getBlockState(getBlockPosBelowThatAffectsMyMovement()).getBlock().getSpeedFactor();
    }

    /** Slows the next move by this multiplier (cobweb-like blocks). */
    public void makeStuckInBlock(BlockState state, Vec3 motionMultiplier) {
        fallDistance = 0;
        stuckSpeedMultiplier = motionMultiplier;
    }

    protected void playStepSound(BlockPos pos, BlockState state) { }

    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) { return false; }

    public int getMaxAirSupply() { return 300; }

    public int getAirSupply() { return airSupply; }

    public void setAirSupply(int air) { airSupply = air; }

    /** Drawn when the camera is within 128 blocks. */
    public boolean shouldRender(double camX, double camY, double camZ) { return distanceToSqr(camX, camY, camZ) < 128.0 * 128.0; }

    /**
     * Any fluid at the feet counts here, lava included; Minecraft's check is for water only.
     */
    public boolean isInWater() { return !level.getBlockState(blockPosition()).getFluidState().isEmpty(); }

    public boolean isInWaterOrBubble() { return isInWater(); }

    public boolean isPushable() { return false; }

    /** Whether projectiles and clicks can hit it (living things can). */
    public boolean isPickable() { return false; }

    /** Pushes this entity and the other apart. */
    public void push(Entity other) {
        double dx = other.x - x, dz = other.z - z, d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d < 0.01) return;
        d = Math.sqrt(d);
        dx = dx / d * Math.min(1.0, 1.0 / d) * 0.05;
        dz = dz / d * Math.min(1.0, 1.0 / d) * 0.05;
        if (isPushable()) deltaMovement = deltaMovement.add(-dx, 0, -dz);
        if (other.isPushable()) other.deltaMovement = other.deltaMovement.add(dx, 0, dz);
    }

    // --- size ---

    public float getBbWidth() { return dimensions.width(); }

    public float getBbHeight() { return dimensions.height(); }

    protected EntityDimensions getDefaultDimensions(Pose pose) { return type.getDimensions(); }

    /**
     * Always takes the standing pose here; Minecraft uses the entity's current pose.
     */
    public void refreshDimensions() { dimensions = getDefaultDimensions(Pose.STANDING); }

    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    // --- state ---

    public void tick() { baseTick(); }

    /**
     * Only the previous position and rotation, the tick count and the invulnerability timer are
     * kept here; Minecraft's base tick also handles fire, lava, fluid pushing and falling out of
     * the world.
     */
    public void baseTick() {
        xo = x;
        yo = y;
        zo = z;
        yRotO = yRot;
        xRotO = xRot;
        tickCount++;
        if (invulnerableTime > 0) invulnerableTime--;
    }

    public boolean isRemoved() { return removalReason != null; }

    public boolean isAlive() { return !isRemoved(); }

    public void remove(RemovalReason reason) { setRemoved(reason); }

    public void setRemoved(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    /** Brings a removed entity back (a player moved to another level). */
    public void unsetRemoved() { removalReason = null; }

    public void discard() { remove(RemovalReason.DISCARDED); }

    public void kill() { remove(RemovalReason.KILLED); }

    /** Whether the level holds this entity. */
    public boolean isAddedToLevel() { return !isRemoved() && level.getEntity(id) == this; }

    /** An entity event broadcast by the level (taming hearts and the like); nothing to show here. */
    public void handleEntityEvent(byte event) { }

    public boolean isInvisible() { return invisible; }

    public void setInvisible(boolean invisible) { this.invisible = invisible; }

    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

    /** Removed entities take nothing; invulnerable ones take only a kill. */
    public boolean isInvulnerableTo(DamageSource source) {
        // Only a source whose message id is genericKill gets past invulnerability here; Minecraft
        // checks a damage type tag instead and also lets creative-mode players through.
        return isRemoved() || invulnerable && !"genericKill".equals(source.getMsgId());
    }

    public boolean hurt(DamageSource source, float amount) { return false; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    public boolean isSpectator() { return false; }

    public boolean isAlliedTo(Entity other) { return false; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public Component getName() { return type.getDescription(); }

    public Component getDisplayName() { return getName(); }

    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, x, y, z, sound, getSoundSource(), volume, pitch);
    }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack) {
        if (stack.isEmpty() || level.isClientSide()) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + type + " #" + id + " at " + String.format("%.2f, %.2f, %.2f", x, y, z) + "]";
    }
}
