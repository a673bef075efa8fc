package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's AbstractContainerMenu (host code, not rebuilt here): only what the mod calls. */
public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final MenuType<?> menuType;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public abstract boolean stillValid(Player player);

    /** Shift-click on a slot: returns what was moved, or EMPTY when nothing moves. */
    public abstract ItemStack quickMoveStack(Player player, int index);

    /** A button press sent by the screen; true when it did something. */
    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    /** Menus here share their containers with the server side, so there is nothing to send. */
    public void broadcastChanges() {
    }

    /** Moves the stack into slots [start, end), filling matching stacks first, then empty slots. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack in = slot.getItem();
                if (pass == 0 && !in.isEmpty() && ItemStack.isSameItemSameComponents(stack, in)) {
                    int add = Math.min(stack.getCount(), slot.getMaxStackSize(in) - in.getCount());
                    if (add > 0) {
                        in.grow(add);
                        stack.shrink(add);
                        slot.setChanged();
                        moved = true;
                    }
                } else if (pass == 1 && in.isEmpty() && slot.mayPlace(stack)) {
                    slot.set(stack.split(slot.getMaxStackSize(stack)));
                    moved = true;
                }
            }
        }
        return moved;
    }

    /** Data slots ride along like the containers: the client reads the same values, so nothing is registered. */
    protected void addDataSlots(ContainerData data) {
    }
}
