package net.minecraft.server.level;

import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerSetSpawnEvent;
import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's ServerPlayer (host code, not rebuilt here): only what the mod calls. */
public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
    @Nullable private BlockPos respawnPosition;
    private float respawnAngle;
    private boolean respawnForced;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public PlayerAdvancements getAdvancements() { return advancements; }

    public ResourceKey<Level> getRespawnDimension() { return respawnDimension; }

    @Nullable public BlockPos getRespawnPosition() { return respawnPosition; }

    public float getRespawnAngle() { return respawnAngle; }

    /** Posts PlayerSetSpawnEvent (cancelling keeps the old spawn); a null position clears it. */
    public void setRespawnPosition(ResourceKey<Level> dimension, @Nullable BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        if (NeoForge.EVENT_BUS.post(new PlayerSetSpawnEvent(this)).isCanceled()) return;
        if (pos == null) {
            respawnDimension = Level.OVERWORLD;
            respawnPosition = null;
            respawnAngle = 0.0f;
            respawnForced = false;
            return;
        }
        if (sendMessage && !(dimension == respawnDimension && pos.equals(respawnPosition))) {
            sendSystemMessage(Component.translatable("block.minecraft.set_spawn"));
        }
        respawnDimension = dimension;
        respawnPosition = pos.immutable();
        respawnAngle = angle;
        respawnForced = forced;
    }

    /** Takes over the other player's respawn point as it is, without the set-spawn event (a respawned player). */
    public void copyRespawnPosition(ServerPlayer other) {
        respawnDimension = other.respawnDimension;
        respawnPosition = other.respawnPosition;
        respawnAngle = other.respawnAngle;
        respawnForced = other.respawnForced;
    }

    /** Moves the player, into the given level if it is another one. */
    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != level()) {
            remove(RemovalReason.CHANGED_DIMENSION);
            level().getAllEntities();
            unsetRemoved();
            setLevel(level);
            level.addFreshEntity(this);
        }
        moveTo(x, y, z, yRot, xRot);
    }

    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        // The local client's own player gets the screen over the menu, as the open-screen packet brings it up.
        if (net.minecraft.client.Minecraft.getInstance().serverPlayer() == this) {
            net.minecraft.client.gui.screens.MenuScreens.create(menu, net.minecraft.client.Minecraft.getInstance(), provider.getDisplayName());
        }
        return OptionalInt.of(containerCounter);
    }

    /** As on the server, the open menu is brought up to date every tick. */
    @Override
    public void tick() {
        super.tick();
        if (containerMenu != null) containerMenu.broadcastChanges();
    }
}
