package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's MultiPlayerGameMode (host code, not rebuilt here): the client's actions sent to the server. */
public class MultiPlayerGameMode {
    /** The server player's open menu with that id gets the button click. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        Player player = Minecraft.getInstance().serverPlayer();
        if (player.containerMenu.containerId == containerId) player.containerMenu.clickMenuButton(player, buttonId);
    }
}
