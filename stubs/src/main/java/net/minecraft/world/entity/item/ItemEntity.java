package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's ItemEntity (host code, not rebuilt here): only what the mod calls. A dropped stack that falls and despawns after five minutes. */
public class ItemEntity extends net.minecraft.world.entity.Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay, age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        item = stack;
    }

    public ItemStack getItem() { return item; }

    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }

    public void setDefaultPickUpDelay() { pickupDelay = 10; }

    @Override
    protected double getDefaultGravity() { return 0.04; }

    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0) pickupDelay--;
        move(getDeltaMovement());
        Vec3 v = getDeltaMovement();
        float drag = onGround() ? 0.588f : 0.98f;
        setDeltaMovement(v.x * drag, (v.y - getGravity()) * 0.98, v.z * drag);
        if (!level().isClientSide() && (++age >= 6000 || item.isEmpty())) discard();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) { }

    /**
     * Minecraft's also saves the stack, but only age and delay are saved here, so a reloaded item
     * is empty and its next server tick discards it.
     */
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Age", age);
        tag.putInt("PickupDelay", pickupDelay);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getInt("Age");
        pickupDelay = tag.getInt("PickupDelay");
    }
}
