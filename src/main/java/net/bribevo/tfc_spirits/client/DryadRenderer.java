package net.bribevo.tfc_spirits.client;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.bribevo.tfc_spirits.entity.DryadEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * GeckoLib renderer for the Dryad. Like the fairy it is drawn by its reveal level (see
 * FairyRenderer.revealAlpha): hidden, faint or full.
 */
public class DryadRenderer extends GeoEntityRenderer<DryadEntity> {
    public DryadRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new DryadModel());
        this.shadowRadius = 0.5f;
    }

    /** A hidden dryad is skipped whole, so not even its shadow or name tag shows. */
    @Override
    public boolean shouldRender(DryadEntity entity, Frustum camera, double camX, double camY, double camZ) {
        return FairyRenderer.revealAlpha(entity) > 0.0f && super.shouldRender(entity, camera, camX, camY, camZ);
    }

    @Override
    public RenderType getRenderType(DryadEntity animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        // Translucent, so the reveal alpha in the render colour blends instead of being cut out.
        return RenderType.entityTranslucent(texture);
    }

    @Override
    public int getRenderColor(DryadEntity animatable, float partialTick, int packedLight) {
        return FastColor.ARGB32.colorFromFloat(FairyRenderer.revealAlpha(animatable), 1.0f, 1.0f, 1.0f);
    }
}
