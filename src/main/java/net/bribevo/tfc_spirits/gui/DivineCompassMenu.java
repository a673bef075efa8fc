package net.bribevo.tfc_spirits.gui;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.bribevo.tfc_spirits.item.DivineCompassItem;
import net.bribevo.tfc_spirits.registry.ModMenuTypes;
import net.bribevo.tfc_spirits.spirit.God;

/**
 * Slotless menu whose only job is to receive a menu button click: the button id
 * is the index of the chosen God. The compass is looked up again on the server,
 * from the clicking player's own hands.
 */
public class DivineCompassMenu extends AbstractContainerMenu {
    public DivineCompassMenu(int containerId, Inventory inventory) {
        super(ModMenuTypes.DIVINE_COMPASS_MENU.get(), containerId);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // The id comes from the client, so anything outside the God enum is rejected. The target
        // is only written on the server side.
        if (id < 0 || id >= God.values().length || !(player.level() instanceof ServerLevel level)) return false;
        ItemStack compass = DivineCompassItem.findHeld(player);
        if (compass.isEmpty()) return false;
        DivineCompassItem.setTarget(compass, God.values()[id], level, player.blockPosition());
        return true;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu closes as soon as neither hand holds a compass.
        return !DivineCompassItem.findHeld(player).isEmpty();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slot) {
        // The menu has no slots, so shift-click never moves anything.
        return ItemStack.EMPTY;
    }
}
