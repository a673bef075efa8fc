/*
 * Block entity renderer for the Spirit Totem that asks the block entity whether it has straw and,
 * if so, pushes a pose shifted to (0.25, 0.875, 0.25) and pops it again.
 */
package net.bribevo.tfc_spirits.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.bribevo.tfc_spirits.block.entity.SpiritTotemBlockEntity;

/**
 * Block entity renderer for the Spirit Totem's straw.
 */
public class SpiritTotemRenderer implements BlockEntityRenderer<SpiritTotemBlockEntity> {

    private static final ResourceLocation STRAW_TEX =
            ResourceLocation.fromNamespaceAndPath("tfc", "textures/block/straw.png");

    /**
     * Nothing is kept from the context.
     */
    public SpiritTotemRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(SpiritTotemBlockEntity be, float partialTick, PoseStack pose,
                       MultiBufferSource buffer, int combinedLight, int combinedOverlay) {
        if (be.hasStraw()) {
            // The push is paired with the pop below, so the caller's pose is left as it was.
            pose.pushPose();
            pose.translate(0.25, 0.875, 0.25);
            pose.popPose();
        }
    }
}
