/*
 * Draws two emissive, translucent overlays on the shade's model, cross-fading from the regular
 * glow toward the creep glow as swelling grows. While the shade swells, a sine flicker that speeds
 * up with swelling adds 0.4 toward the creep glow on the positive half of each wave. Each overlay
 * re-renders the default baked model with its own texture and a white tint whose alpha carries the
 * fade. An overlay whose alpha comes out at zero is skipped.
 */
package net.bribevo.tfc_spirits.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.bribevo.tfc_spirits.entity.CreepingShadeEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class CreepingShadeGlowLayer extends GeoRenderLayer<CreepingShadeEntity> {
    private static final ResourceLocation REGULAR_GLOW = ResourceLocation.fromNamespaceAndPath("tfc_spirits", "textures/entity/tall_shade_glow.png");
    private static final ResourceLocation CREEP_GLOW = ResourceLocation.fromNamespaceAndPath("tfc_spirits", "textures/entity/tall_shade_glow_creep.png");

    public CreepingShadeGlowLayer(GeoRenderer<CreepingShadeEntity> entityRendererIn) {
        super(entityRendererIn);
    }

    @Override
    public void render(PoseStack poseStack, CreepingShadeEntity animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        // With no swelling the defaults stand: the regular glow alone at full alpha.
        float swelling = animatable.getSwelling(partialTick);

        float regularGlowAlpha = 1.0f;
        float creepGlowAlpha = 0.0f;

        if (swelling > 0.0f) {
            // Swelling 0.5 gives a factor of 6, so the sine moves 4.8 rad per tick instead of 0.8.
            float speedFactor = 1.0f + swelling * 10.0f;
            float flickerTimeValue = (animatable.tickCount + partialTick) * 0.8f * speedFactor;
            float stepperFlicker = (float) Math.sin(flickerTimeValue);
            // True on about half of each wave, which makes the glow flash on and off.
            boolean isFlickerActive = stepperFlicker > 0.0f;

            creepGlowAlpha = swelling;
            regularGlowAlpha = 1.0f - swelling;

            if (isFlickerActive) {
                // At swelling 0.3 a flash turns creep 0.3 into 0.7 and regular 0.7 into 0.3; the
                // min and max hold creep at most 1 and regular at least 0.
                creepGlowAlpha = Math.min(1.0f, creepGlowAlpha + 0.4f);
                regularGlowAlpha = Math.max(0.0f, regularGlowAlpha - 0.4f);
            }
        }

        // 1. Regular glow layer (fades out as swelling increases)
        if (regularGlowAlpha > 0.0f) {
            // Each pass gets its own render type, buffer and pushPose/popPose pair so one
            // overlay's transforms never leak into the other.
            RenderType regularRenderType = RenderType.entityTranslucentEmissive(REGULAR_GLOW);
            VertexConsumer regularBuffer = bufferSource.getBuffer(regularRenderType);
            poseStack.pushPose();
            // colorFromFloat puts alpha first and white for RGB, so the tint changes only
            // transparency, not the texture's colours.
            getRenderer().reRender(getDefaultBakedModel(animatable), poseStack, bufferSource, animatable, regularRenderType, regularBuffer, partialTick, packedLight, packedOverlay, FastColor.ARGB32.colorFromFloat(regularGlowAlpha, 1.0f, 1.0f, 1.0f));
            poseStack.popPose();
        }

        // 2. Creep glow layer (fades in as swelling increases)
        if (creepGlowAlpha > 0.0f) {
            RenderType creepRenderType = RenderType.entityTranslucentEmissive(CREEP_GLOW);
            VertexConsumer creepBuffer = bufferSource.getBuffer(creepRenderType);
            poseStack.pushPose();
            getRenderer().reRender(getDefaultBakedModel(animatable), poseStack, bufferSource, animatable, creepRenderType, creepBuffer, partialTick, packedLight, packedOverlay, FastColor.ARGB32.colorFromFloat(creepGlowAlpha, 1.0f, 1.0f, 1.0f));
            poseStack.popPose();
        }
    }
}
