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
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

/** Stand-in for Minecraft's Minecraft (host code, not rebuilt here): the one client. */
// It holds the renderers the client registrations fill, the open screen and, once joined to a server,
// the client level and local player, and its player on the server.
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
    private MinecraftServer server;
    private ServerPlayer serverPlayer;

    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public ItemRenderer getItemRenderer() { return itemRenderer; }
    public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }
    public EntityModelSet getEntityModels() { return entityModels; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }

    /**
     * Joins the server: a client overworld sharing the server's recipes and registries, with the named local player in it,
     * and that player logged in on the server, in its current overworld (the player of an earlier join logged out).
     */
    public void join(MinecraftServer server, String playerName) {
        this.server = server;
        level = new ClientLevel(server, Level.OVERWORLD);
        player = new LocalPlayer(level, playerName);
        level.addFreshEntity(player);
        if (serverPlayer != null) serverPlayer.discard();
        serverPlayer = new ServerPlayer(server, server.overworld(), playerName);
        server.overworld().addFreshEntity(serverPlayer);
    }

    /** The joined player on the server: the client's payloads, button clicks and inventory sync reach it. */
    public ServerPlayer serverPlayer() { return serverPlayer; }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }

    /** One client tick: the local inventory synced from the server player (as slot updates would), the open screen, the particles. */
    public void tick() {
        if (player != null) {
            Inventory from = serverPlayer.getInventory(), to = player.getInventory();
            for (int i = 0; i < from.getContainerSize(); i++) to.setItem(i, from.getItem(i).copy());
            to.selected = from.selected;
        }
        if (screen != null) screen.tick();
        particleEngine.tick();
    }

    /** The attack key: aimed at no block within reach (entities are not picked), an empty left click is posted. */
    public void startAttack() {
        if (player == null) return;
        net.minecraft.world.phys.Vec3 eye = player.getEyePosition(), reach = eye.add(player.getViewVector(1.0f).scale(4.5));
        if (level.clip(new net.minecraft.world.level.ClipContext(eye, reach, net.minecraft.world.level.ClipContext.Block.OUTLINE,
                net.minecraft.world.level.ClipContext.Fluid.NONE, player)).getType() == net.minecraft.world.phys.HitResult.Type.MISS)
            NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.LeftClickEmpty(player));
    }

    /** One GUI frame: the crosshair layer (posting its layer event), then the open screen. */
    public GuiGraphics renderGui(int mouseX, int mouseY, float partialTick) {
        GuiGraphics g = new GuiGraphics(guiWidth, guiHeight);
        NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(VanillaGuiLayers.CROSSHAIR, g, runsNormally -> partialTick));
        if (screen != null) screen.render(g, mouseX, mouseY, partialTick);
        return g;
    }

    /**
     * One level frame seen from the camera, as the level renderer draws it: each entity of the level
     * the client sees (the server's level of its dimension, as synced) whose renderer says it should
     * render, then each block entity that has a renderer, at their camera-relative places.
     */
    public MultiBufferSource.BufferSource renderLevel(Vec3 camera, float partialTick) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        PoseStack pose = new PoseStack();
        Level seen = server.getLevel(level.dimension());
        for (Entity e : seen.getAllEntities()) {
            if (!entityRenderDispatcher.shouldRender(e, null, camera.x, camera.y, camera.z)) continue;
            double x = e.xo + (e.getX() - e.xo) * partialTick, y = e.yo + (e.getY() - e.yo) * partialTick, z = e.zo + (e.getZ() - e.zo) * partialTick;
            entityRenderDispatcher.render(e, x - camera.x, y - camera.y, z - camera.z, e.getYRot(), partialTick, pose, buffers, light(seen, e.blockPosition()));
        }
        for (BlockEntity be : seen.blockEntities()) {
            BlockEntityRenderer<BlockEntity> renderer = blockEntityRenderDispatcher.getRenderer(be);
            if (renderer == null) continue;
            pose.pushPose();
            pose.translate(be.getBlockPos().getX() - camera.x, be.getBlockPos().getY() - camera.y, be.getBlockPos().getZ() - camera.z);
            renderer.render(be, partialTick, pose, buffers, light(seen, be.getBlockPos()), OverlayTexture.NO_OVERLAY);
            pose.popPose();
        }
        return buffers;
    }

    /** Packed block and sky light at the position. */
    private static int light(Level level, BlockPos pos) {
        return level.getBrightness(LightLayer.BLOCK, pos) << 4 | level.getBrightness(LightLayer.SKY, pos) << 20;
    }
}
