package net.bribevo.tfc_spirits.client;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.bribevo.tfc_spirits.entity.HungryShadeEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * GeckoLib renderer for the Hungry Shade, drawn translucent like the other shades. Its hitbox matches
 * the creeping shade's, and so does its 0.5 shadow.
 */
public class HungryShadeRenderer extends GeoEntityRenderer<HungryShadeEntity> {
    public HungryShadeRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new HungryShadeModel());
        this.shadowRadius = 0.5f;
    }

    @Override
    public RenderType getRenderType(HungryShadeEntity animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        // Translucent so the texture's partial alpha blends instead of being cut out.
        return RenderType.entityTranslucent(texture);
    }

    @Override
    protected float getDeathMaxRotation(HungryShadeEntity entityLivingBaseIn) {
        // Zero keeps the body upright while dying, as with the other shades.
        return 0.0f;
    }
}
