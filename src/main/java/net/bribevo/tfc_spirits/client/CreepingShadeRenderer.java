/*
 * Renders the creeping shade through GeckoLib using CreepingShadeModel, with a half-block shadow,
 * translucent drawing of the base texture and CreepingShadeGlowLayer stacked over it.
 */
package net.bribevo.tfc_spirits.client;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.bribevo.tfc_spirits.entity.CreepingShadeEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class CreepingShadeRenderer extends GeoEntityRenderer<CreepingShadeEntity> {
    public CreepingShadeRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new CreepingShadeModel());
        this.shadowRadius = 0.5f;
        // Glow layers
        this.addRenderLayer(new CreepingShadeGlowLayer(this));
    }

    @Override
    public RenderType getRenderType(CreepingShadeEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Translucent rather than cutout, so partly transparent pixels in the base texture blend
        // instead of being dropped.
        return RenderType.entityTranslucent(texture);
    }

    @Override
    protected float getDeathMaxRotation(CreepingShadeEntity entityLivingBaseIn) {
        // Zero removes the sideways topple while the entity dies, so it stays upright.
        return 0.0f;
    }
}
