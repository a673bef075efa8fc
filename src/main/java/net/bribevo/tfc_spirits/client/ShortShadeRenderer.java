/*
 * GeckoLib renderer for the short shade that pairs ShortShadeModel with ShortShadeGlowLayer, draws
 * the base pass translucent, and keeps the body from tipping over on death.
 */
package net.bribevo.tfc_spirits.client;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.bribevo.tfc_spirits.entity.ShortShadeEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ShortShadeRenderer extends GeoEntityRenderer<ShortShadeEntity> {
    public ShortShadeRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ShortShadeModel());
        // Sets the ground shadow radius in blocks, smaller than the plague shade's 0.6.
        this.shadowRadius = 0.35f;
        addRenderLayer(new ShortShadeGlowLayer(this));
    }

    @Override
    public RenderType getRenderType(ShortShadeEntity animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        // Uses translucent instead of cutout, so partial alpha in the texture blends with what
        // lies behind.
        return RenderType.entityTranslucent(texture);
    }

    @Override
    protected float getDeathMaxRotation(ShortShadeEntity entityLivingBaseIn) {
        // Zero degrees keeps the dying body upright instead of rotating it onto its side.
        return 0.0f;
    }
}
