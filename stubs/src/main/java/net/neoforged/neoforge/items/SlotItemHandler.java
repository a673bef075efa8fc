package net.neoforged.neoforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Stand-in for NeoForge's SlotItemHandler (host code, not rebuilt here): a menu slot over one slot of an item handler. */
public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;

    public SlotItemHandler(IItemHandler itemHandler, int index, int x, int y) {
        super(new SimpleContainer(0), index, x, y);
        this.itemHandler = itemHandler;
    }

    @Override
    public ItemStack getItem() { return itemHandler.getStackInSlot(getContainerSlot()); }

    @Override
    public void set(ItemStack stack) { ((IItemHandlerModifiable) itemHandler).setStackInSlot(getContainerSlot(), stack); }

    @Override
    public boolean mayPlace(ItemStack stack) { return !stack.isEmpty() && itemHandler.isItemValid(getContainerSlot(), stack); }

    @Override
    public int getMaxStackSize() { return itemHandler.getSlotLimit(getContainerSlot()); }
}
