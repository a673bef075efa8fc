package net.neoforged.neoforge.event.tick;

import net.minecraft.world.entity.player.Player;

/** Stand-in for NeoForge's PlayerTickEvent (host code, not rebuilt here): only what the mod calls. */
public abstract class PlayerTickEvent extends net.neoforged.neoforge.event.entity.player.PlayerEvent {
    protected PlayerTickEvent(Player player) { super(player); }

    public static class Pre extends PlayerTickEvent {
        public Pre(Player player) { super(player); }
    }

    public static class Post extends PlayerTickEvent {
        public Post(Player player) { super(player); }
    }
}
