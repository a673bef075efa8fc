/*
 * Adds a second pass of the plague shade's baked model, drawn with a separate glow texture on top
 * of the renderer's base pass.
 */
package net.bribevo.tfc_spirits.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.bribevo.tfc_spirits.entity.PlagueShadeEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class PlagueShadeGlowLayer extends GeoRenderLayer<PlagueShadeEntity> {
    private static final ResourceLocation GLOW_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("tfc_spirits", "textures/entity/tall_shade_glow.png");

    public PlagueShadeGlowLayer(GeoRenderer<PlagueShadeEntity> entityRendererIn) {
        super(entityRendererIn);
    }

    @Override
    public void render(PoseStack poseStack, PlagueShadeEntity animatable, BakedGeoModel bakedModel,
                       RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                       float partialTick, int packedLight, int packedOverlay) {
        // The emissive translucent type draws the glow texture's own colours without world-light
        // shading.
        VertexConsumer glowBuffer = bufferSource.getBuffer(
                RenderType.entityTranslucentEmissive(GLOW_TEXTURE));
        // reRender replays the same baked model and pose into the glow buffer. Light comes from
        // WispBillboard.FULL_BRIGHT instead of packedLight, NO_OVERLAY drops the hurt tint, and
        // the colour 0xFFFFFFFF is opaque white, which leaves texture colours unchanged.
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, renderType,
                glowBuffer, partialTick, WispBillboard.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
    }
}
