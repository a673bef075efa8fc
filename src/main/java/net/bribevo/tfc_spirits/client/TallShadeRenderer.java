package net.bribevo.tfc_spirits.client;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.bribevo.tfc_spirits.entity.TallShadeEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * GeckoLib renderer for the Tall Shade, drawn translucent with a glow layer.
 */
public class TallShadeRenderer extends GeoEntityRenderer<TallShadeEntity> {

    public TallShadeRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new TallShadeModel());
        this.shadowRadius = 0.5f;
        // The glow layer is drawn after the base model on every frame.
        addRenderLayer(new TallShadeGlowLayer(this));
    }

    @Override
    public RenderType getRenderType(TallShadeEntity animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        // A translucent render type lets the base texture's alpha show through, instead of cutting
        // it out.
        return RenderType.entityTranslucent(texture);
    }

    // No death roll: the shade doesn't tip over sideways when it dies.
    @Override
    protected float getDeathMaxRotation(TallShadeEntity entityLivingBaseIn) {
        return 0;
    }
}
