package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

/** Stand-in for NeoForge's PlayerEvent (host code, not rebuilt here): only what the mod calls. */
public abstract class PlayerEvent extends net.neoforged.neoforge.event.entity.living.LivingEvent {
    protected PlayerEvent(Player player) { super(player); }

    @Override public Player getEntity() { return (Player) super.getEntity(); }

    /** The new player built from the old one on respawn or return from the End; getEntity is the new one. */
    public static class Clone extends PlayerEvent {
        private final Player original;
        private final boolean wasDeath;

        public Clone(Player player, Player original, boolean wasDeath) {
            super(player);
            this.original = original;
            this.wasDeath = wasDeath;
        }

        public Player getOriginal() { return original; }
        public boolean isWasDeath() { return wasDeath; }
    }

    public static class PlayerRespawnEvent extends PlayerEvent {
        private final boolean endConquered;

        public PlayerRespawnEvent(Player player, boolean endConquered) {
            super(player);
            this.endConquered = endConquered;
        }

        public boolean isEndConquered() { return endConquered; }
    }
}
