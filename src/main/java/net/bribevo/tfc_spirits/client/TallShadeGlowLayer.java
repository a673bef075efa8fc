/*
 * GeckoLib render layer that draws the Tall Shade's baked model a second time with a glow texture,
 * using the same pose and animation state so the glow sits exactly on the mesh.
 */
package net.bribevo.tfc_spirits.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.bribevo.tfc_spirits.entity.TallShadeEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Emissive overlay: re-renders the same mesh with a full-bright,
 * translucent glow texture.
 */
public class TallShadeGlowLayer extends GeoRenderLayer<TallShadeEntity> {

    private static final ResourceLocation GLOW_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "tfc_spirits", "textures/entity/tall_shade_glow.png");

    public TallShadeGlowLayer(GeoRenderer<TallShadeEntity> entityRendererIn) {
        super(entityRendererIn);
    }

    @Override
    public void render(PoseStack poseStack, TallShadeEntity animatable, BakedGeoModel bakedModel,
                       RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                       float partialTick, int packedLight, int packedOverlay) {

        // Translucent emissive type, so the glow blends over the base pass.
        RenderType emissiveType = RenderType.entityTranslucentEmissive(GLOW_TEXTURE);
        VertexConsumer emissiveBuffer = bufferSource.getBuffer(emissiveType);

        // 0xF000F0 is maximum block and sky light, NO_OVERLAY avoids the hurt tint, and 0xFFFFFFFF
        // is opaque white, leaving texture colours unchanged.
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable,
                renderType, emissiveBuffer, partialTick, 0xF000F0,
                OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
    }
}
