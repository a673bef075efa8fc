package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

/** Stand-in for Minecraft's Minecraft (host code, not rebuilt here): the one client. */
// It holds the renderers the client registrations fill, the open screen and, once joined to a server,
// the client level and local player.
public class Minecraft {
    private static Minecraft instance;
    public final Options options = new Options();
    public final Font font = new Font();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode();
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    /** The scaled GUI size screens are laid out in. */
    public int guiWidth = 427, guiHeight = 240;
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(this);
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(this);

    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public ItemRenderer getItemRenderer() { return itemRenderer; }
    public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }
    public EntityModelSet getEntityModels() { return entityModels; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }

    /** Joins the server: a client overworld sharing the server's recipes and registries, with the named local player in it. */
    public void join(MinecraftServer server, String playerName) {
        level = new ClientLevel(server, Level.OVERWORLD);
        player = new LocalPlayer(level, playerName);
        level.addFreshEntity(player);
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }

    /** One client tick: the local inventory synced from the server player (as slot updates would), the open screen, the particles. */
    public void tick() {
        Player server = PacketDistributor.serverPlayer.get();
        if (player != null && server != null) {
            Inventory from = server.getInventory(), to = player.getInventory();
            for (int i = 0; i < from.getContainerSize(); i++) to.setItem(i, from.getItem(i).copy());
            to.selected = from.selected;
        }
        if (screen != null) screen.tick();
        particleEngine.tick();
    }

    /** One GUI frame: the crosshair layer (posting its layer event), then the open screen. */
    public GuiGraphics renderGui(int mouseX, int mouseY, float partialTick) {
        GuiGraphics g = new GuiGraphics(guiWidth, guiHeight);
        NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(VanillaGuiLayers.CROSSHAIR, g, runsNormally -> partialTick));
        if (screen != null) screen.render(g, mouseX, mouseY, partialTick);
        return g;
    }
}
