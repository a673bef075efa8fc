/*
 * Listens on the client for left-clicks on empty air, and sends an AskFeyStandingPacket to the
 * server when the stack in the event is the Runestone item.
 */
package net.bribevo.tfc_spirits.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.bribevo.tfc_spirits.network.ModNetwork;
import net.bribevo.tfc_spirits.registry.ModBlocks;

/**
 * Asks the server for the player's fey standing when the Runestone is
 * left-clicked at the air.
 */
@EventBusSubscriber(modid = "tfc_spirits", value = Dist.CLIENT)
public class RunestoneReadHandler {

    @SubscribeEvent
    public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
        // LeftClickEmpty fires only on the client, so a packet is needed to reach the server.
        if (event.getItemStack().is(ModBlocks.RUNESTONE_ITEM.get())) {
            PacketDistributor.sendToServer(new ModNetwork.AskFeyStandingPacket());
        }
    }

    private RunestoneReadHandler() {}
}
