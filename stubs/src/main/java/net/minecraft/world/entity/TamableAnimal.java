/*
 * Tameness, sitting and owner sit in plain fields rather than the game's synced entity data, and
 * the owner is looked up among the level's players by UUID.
 */
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's TamableAnimal (host code, not rebuilt here): only what the mod calls. */
public abstract class TamableAnimal extends Animal {
    private boolean tame, orderedToSit, inSittingPose;
    @Nullable private UUID ownerUUID;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public boolean isTame() { return tame; }

    /**
     * The second argument is ignored, whereas the game runs taming side effects when it is true.
     */
    public void setTame(boolean tame, boolean applyTamingSideEffects) { this.tame = tame; }

    public void tame(Player player) {
        setTame(true, true);
        setOwnerUUID(player.getUUID());
    }

    public void setOwnerUUID(@Nullable UUID uuid) { ownerUUID = uuid; }

    /** The owner, when it is a player in this level. */
    @Nullable
    public LivingEntity getOwner() {
        if (ownerUUID == null) return null;
        for (Player player : level().players()) {
            if (ownerUUID.equals(player.getUUID())) return player;
        }
        return null;
    }

    /**
     * This compares UUIDs, so an owner who is not in the level still matches, unlike the game,
     * which compares with getOwner().
     */
    public boolean isOwnedBy(LivingEntity entity) { return entity != null && entity.getUUID().equals(ownerUUID); }

    public boolean isOrderedToSit() { return orderedToSit; }

    public void setOrderedToSit(boolean sit) { orderedToSit = sit; }

    public boolean isInSittingPose() { return inSittingPose; }

    public void setInSittingPose(boolean sitting) { inSittingPose = sitting; }

    public boolean wantsToAttack(LivingEntity target, LivingEntity owner) { return true; }

    protected boolean canFlyToOwner() { return false; }

    public boolean shouldTryTeleportToOwner() {
        LivingEntity owner = getOwner();
        return owner != null && distanceToSqr(owner) >= 144.0;
    }

    /** Jumps to a free spot within 3 blocks of the owner (standing on something unless it can fly). */
    public void tryToTeleportToOwner() {
        LivingEntity owner = getOwner();
        if (owner == null) return;
        BlockPos base = owner.blockPosition();
        for (int i = 0; i < 10; i++) {
            BlockPos p = base.offset(random.nextInt(7) - 3, random.nextInt(3) - 1, random.nextInt(7) - 3);
            if (Math.abs(p.getX() - base.getX()) < 2 && Math.abs(p.getZ() - base.getZ()) < 2) continue;
            if (level().getBlockState(p).blocksMotion() || level().getBlockState(p.above()).blocksMotion()) continue;
            if (!canFlyToOwner() && !level().getBlockState(p.below()).blocksMotion()) continue;
            moveTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5, getYRot(), getXRot());
            navigation.stop();
            return;
        }
    }

    @Override
    public boolean isAlliedTo(Entity other) {
        if (tame) {
            LivingEntity owner = getOwner();
            if (other == owner) return true;
            if (owner != null) return owner.isAlliedTo(other);
        }
        return super.isAlliedTo(other);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
        tag.putBoolean("Tame", tame);
        tag.putBoolean("Sitting", orderedToSit);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        ownerUUID = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        tame = tag.getBoolean("Tame");
        orderedToSit = tag.getBoolean("Sitting");
        inSittingPose = orderedToSit;
    }
}
