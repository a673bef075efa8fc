package net.bribevo.tfc_spirits.gui;

import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.bribevo.tfc_spirits.block.entity.SpiritAltarBlockEntity;
import net.bribevo.tfc_spirits.registry.ModMenuTypes;
import net.bribevo.tfc_spirits.spirit.SpiritEssenceNetwork;
import net.bribevo.tfc_spirits.spirit.SpiritType;

/**
 * The altar's five slots in a plus shape over the player's inventory, plus the essence available
 * around the altar: one data slot per {@link SpiritType}, recounted on the server and synced.
 */
public class SpiritAltarMenu extends AbstractContainerMenu {
    /** Slot positions follow SpiritAltarBlockEntity's slot order: center, top, left, right, bottom. */
    private static final int[][] SLOT_XY = { { 80, 62 }, { 80, 40 }, { 58, 62 }, { 102, 62 }, { 80, 84 } };
    /** The player inventory sits at the bottom of the 221-pixel-high screen, the hotbar below it. */
    private static final int INVENTORY_Y = 139;
    private static final int HOTBAR_Y = 197;

    private final SpiritAltarBlockEntity altar;
    /** Essence totals indexed by SpiritType ordinal. */
    private final ContainerData essence = new SimpleContainerData(SpiritType.values().length);

    /** Client side: the server sends the altar's position. */
    public SpiritAltarMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf data) {
        this(containerId, inventory, (SpiritAltarBlockEntity) inventory.player.level().getBlockEntity(data.readBlockPos()));
    }

    public SpiritAltarMenu(int containerId, Inventory inventory, SpiritAltarBlockEntity altar) {
        super(ModMenuTypes.SPIRIT_ALTAR_MENU.get(), containerId);
        this.altar = altar;
        for (int slot = 0; slot < SpiritAltarBlockEntity.SLOT_COUNT; slot++) {
            addSlot(new SlotItemHandler(altar.getItemHandler(), slot, SLOT_XY[slot][0], SLOT_XY[slot][1]));
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory, 9 + row * 9 + column, 8 + column * 18, INVENTORY_Y + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, 8 + column * 18, HOTBAR_Y));
        }
        addDataSlots(essence);
    }

    /** Nearby essence of this type, as last counted by the server. */
    public int getEssence(SpiritType type) {
        return essence.get(type.ordinal());
    }

    /** The server recounts the essence around the altar before each sync. */
    @Override
    public void broadcastChanges() {
        Map<SpiritType, Integer> totals = SpiritEssenceNetwork.totals(altar.getLevel(), altar.getBlockPos());
        for (SpiritType type : SpiritType.values()) {
            essence.set(type.ordinal(), totals.get(type));
        }
        super.broadcastChanges();
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(altar, player);
    }

    /** Shift-click moves between the altar slots and the player inventory. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack moved = stack.copy();
        int altarSlots = SpiritAltarBlockEntity.SLOT_COUNT;
        boolean fromAltar = index < altarSlots;
        if (!moveItemStackTo(stack, fromAltar ? altarSlots : 0, fromAltar ? slots.size() : altarSlots, fromAltar)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return moved;
    }
}
