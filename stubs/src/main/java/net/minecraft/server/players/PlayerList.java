package net.minecraft.server.players;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** Stand-in for Minecraft's PlayerList (host code, not rebuilt here): the plain respawn of a player. */
public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) { this.server = server; }

    /**
     * Replaces the dead (or End-leaving, keepAllPlayerData) player by a new one: posts PlayerEvent.Clone, puts it
     * at its respawn point (else the world spawn), adds it to that level, then posts PlayerRespawnEvent.
     */
    public ServerPlayer respawn(ServerPlayer player, boolean keepAllPlayerData, Entity.RemovalReason reason) {
        player.remove(reason);
        ServerLevel level = server.getLevel(player.getRespawnDimension());
        BlockPos spawn = player.getRespawnPosition();
        if (level == null || spawn == null) {
            level = server.overworld();
            spawn = new BlockPos(0, level.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0);
        }
        ServerPlayer fresh = new ServerPlayer(server, level, player.getName().getString());
        if (keepAllPlayerData) {
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) fresh.getInventory().setItem(i, player.getInventory().getItem(i));
        }
        if (player.getRespawnPosition() != null) fresh.copyRespawnPosition(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, player, !keepAllPlayerData));
        fresh.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, player.getRespawnAngle(), 0.0f);
        level.addFreshEntity(fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, keepAllPlayerData));
        return fresh;
    }
}
