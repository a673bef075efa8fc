/*
 * Runs after the vanilla crosshair layer draws. When the local player holds the relevant item in
 * either hand, onRenderOverlay ray-casts through lookedAtBlock, requires a SpiritContainer block
 * entity at the hit, and passes its spirit tags to draw. draw writes the block name, then one
 * coloured line per parsable spirit, stacked downward from just below the screen centre.
 */
package net.bribevo.tfc_spirits.client;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.bribevo.tfc_spirits.block.entity.GodStatueBlockEntity;
import net.bribevo.tfc_spirits.item.HolyStaffItem;
import net.bribevo.tfc_spirits.registry.ModItems;
import net.bribevo.tfc_spirits.spirit.SpiritContainer;
import net.bribevo.tfc_spirits.spirit.SpiritData;

import org.jetbrains.annotations.Nullable;

/**
 * Shows the spirits held by the spirit container the player is looking at,
 * below the crosshair. Works with a Pearl Eye on any container, and with a
 * Holy Staff on god statues only.
 */
@EventBusSubscriber(modid = "tfc_spirits", value = Dist.CLIENT)
public class PearlEyeOverlay {

    /**
     * This is the vertical step between spirit lines in GUI pixels; the header gets two extra.
     */
    private static final int LINE_HEIGHT = 10;

    // Distance of the first line below the screen centre.
    private static final int TOP_OFFSET = 14;

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiLayerEvent.Post event) {
        // The Post event fires for every GUI layer, so filtering to the crosshair layer makes the
        // text draw once per frame.
        if (!event.getName().equals(VanillaGuiLayers.CROSSHAIR)) return;

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // When the HUD is hidden with F1, this overlay is hidden too.
        if (player == null || mc.level == null || mc.options.hideGui) return;

        boolean holdingPearlEye = player.getMainHandItem().is(ModItems.PEARL_EYE.get())
                || player.getOffhandItem().is(ModItems.PEARL_EYE.get());
        boolean holdingHolyStaff = player.getMainHandItem().getItem() instanceof HolyStaffItem
                || player.getOffhandItem().getItem() instanceof HolyStaffItem;
        if (!holdingPearlEye && !holdingHolyStaff) return;

        // The partial tick interpolates eye position and view direction, so the target matches the
        // rendered camera.
        BlockPos target = lookedAtBlock(mc, player,
                event.getPartialTick().getGameTimeDeltaPartialTick(true));
        if (target == null) return;

        BlockEntity be = mc.level.getBlockEntity(target);
        if (!(be instanceof SpiritContainer container)) return;
        // Without the Pearl Eye, only god statues are shown.
        if (!holdingPearlEye && !(be instanceof GodStatueBlockEntity)) return;

        draw(event.getGuiGraphics(), mc, mc.level.getBlockState(target).getBlock().getName(),
                container.getSpiritTags());
    }

    private static @Nullable BlockPos lookedAtBlock(Minecraft mc, LocalPlayer player, float partialTick) {
        Vec3 eye = player.getEyePosition(partialTick);
        // The ray reaches 24 blocks, well past normal interaction range, so containers can be read
        // from a distance.
        Vec3 reach = eye.add(player.getViewVector(partialTick).scale(24.0));
        // OUTLINE clips against block outline shapes and NONE ignores fluids, so water does not
        // stop the ray.
        BlockHitResult hit = mc.level.clip(new ClipContext(eye, reach,
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        // On a miss this returns null, and the caller then draws nothing.
        return hit.getType() == HitResult.Type.BLOCK ? hit.getBlockPos() : null;
    }

    /**
     * On a 320x240 GUI the header sits at y=134 and the first spirit at 146, then 156. If no
     * spirit parses, the empty note takes row 146.
     */
    private static void draw(GuiGraphics g, Minecraft mc, Component target, List<CompoundTag> spiritTags) {
        int cx = g.guiWidth() / 2;
        int y = g.guiHeight() / 2 + TOP_OFFSET;

        g.drawCenteredString(mc.font, target.copy().withStyle(ChatFormatting.WHITE), cx, y, 0xFFFFFF);
        y += LINE_HEIGHT + 2;
        boolean any = false;
        for (CompoundTag tag : spiritTags) {
            SpiritData data = SpiritData.fromTag(tag);
            // Tags that SpiritData cannot read produce null; they are skipped and do not set any.
            if (data == null) continue;
            Component line = Component.translatable("gui.tfc_spirits.pearl_eye.spirit",
                    data.displayName(), data.essence());
            g.drawCenteredString(mc.font, line, cx, y, data.type().getColour());
            y += LINE_HEIGHT;
            any = true;
        }
        // The empty note covers both an empty list and a list where every tag failed to parse.
        if (!any) {
            g.drawCenteredString(mc.font,
                    Component.translatable("gui.tfc_spirits.pearl_eye.empty")
                            .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC),
                    cx, y, 0x555555);
        }
    }

    private PearlEyeOverlay() {}
}
