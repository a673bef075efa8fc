package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

/** Stand-in for Minecraft's MultiPlayerGameMode (host code, not rebuilt here): the client's actions sent to the server. */
public class MultiPlayerGameMode {
    /** The server player's open menu with that id gets the button click. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        Player player = PacketDistributor.serverPlayer.get();
        if (player != null && player.containerMenu.containerId == containerId) player.containerMenu.clickMenuButton(player, buttonId);
    }
}
