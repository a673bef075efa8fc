/*
 * GeckoLib renderer for the plague shade that pairs PlagueShadeModel with PlagueShadeGlowLayer,
 * draws the base pass translucent, and keeps the body from tipping over on death.
 */
package net.bribevo.tfc_spirits.client;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.bribevo.tfc_spirits.entity.PlagueShadeEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class PlagueShadeRenderer extends GeoEntityRenderer<PlagueShadeEntity> {
    public PlagueShadeRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new PlagueShadeModel());
        // Sets the ground shadow radius in blocks, larger than the short shade's 0.35.
        this.shadowRadius = 0.6f;
        addRenderLayer(new PlagueShadeGlowLayer(this));
    }

    @Override
    public RenderType getRenderType(PlagueShadeEntity animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        // Uses translucent instead of cutout, so partial alpha in the texture blends with what
        // lies behind.
        return RenderType.entityTranslucent(texture);
    }

    @Override
    protected float getDeathMaxRotation(PlagueShadeEntity entityLivingBaseIn) {
        // Zero degrees keeps the dying body upright instead of rotating it onto its side.
        return 0.0f;
    }
}
