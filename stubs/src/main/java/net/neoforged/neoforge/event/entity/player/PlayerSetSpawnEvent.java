package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

/** Stand-in for NeoForge's PlayerSetSpawnEvent (host code, not rebuilt here): only what the mod calls. */
public class PlayerSetSpawnEvent extends PlayerEvent implements net.neoforged.bus.api.ICancellableEvent {
    public PlayerSetSpawnEvent(Player player) {
        super(player);
    }
}
