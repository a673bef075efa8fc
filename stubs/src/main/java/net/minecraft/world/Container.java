package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's Container (host code, not rebuilt here): only what the mod calls. */
public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    default boolean isEmpty() {
        for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) return false;
        return true;
    }

    default int getMaxStackSize() {
        return 99;
    }

    default void setChanged() {
    }

    /** True while the block entity is still the one at its position and the player within 8 blocks of it. */
    static boolean stillValidBlockEntity(net.minecraft.world.level.block.entity.BlockEntity be, net.minecraft.world.entity.player.Player player) {
        net.minecraft.world.level.Level level = be.getLevel();
        return level != null && level.getBlockEntity(be.getBlockPos()) == be
                && player.distanceToSqr(net.minecraft.world.phys.Vec3.atCenterOf(be.getBlockPos())) <= 64.0;
    }
}
