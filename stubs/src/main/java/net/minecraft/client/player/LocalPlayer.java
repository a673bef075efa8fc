package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

/** Stand-in for Minecraft's LocalPlayer (host code, not rebuilt here): the client's own player. */
public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }
}
