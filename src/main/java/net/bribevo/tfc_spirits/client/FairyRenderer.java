package net.bribevo.tfc_spirits.client;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.bribevo.tfc_spirits.entity.FairyEntity;
import net.bribevo.tfc_spirits.entity.RevealableFey;
import net.bribevo.tfc_spirits.fey.FeyReveal;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * GeckoLib renderer for the Fairy, drawn by its reveal level: not at all while hidden, faint and
 * see-through during a faint reveal, and in full during a full reveal.
 */
public class FairyRenderer extends GeoEntityRenderer<FairyEntity> {

    /** Opacity of a faintly revealed fey. */
    private static final float FAINT_ALPHA = 0.35f;

    public FairyRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new FairyModel());
        this.shadowRadius = 0.3f;
    }

    /**
     * Opacity for a fey's synced reveal level: 0 for HIDDEN, FAINT_ALPHA for FAINT and 1 for FULL.
     * DryadRenderer uses the same scale.
     */
    static float revealAlpha(RevealableFey fey) {
        int level = fey.getRevealLevel();
        if (level <= FeyReveal.HIDDEN) return 0.0f;
        return level >= FeyReveal.FULL ? 1.0f : FAINT_ALPHA;
    }

    /** A hidden fairy is skipped whole, so not even its shadow or name tag shows. */
    @Override
    public boolean shouldRender(FairyEntity entity, Frustum camera, double camX, double camY, double camZ) {
        return revealAlpha(entity) > 0.0f && super.shouldRender(entity, camera, camX, camY, camZ);
    }

    @Override
    public RenderType getRenderType(FairyEntity animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        // Translucent, so the reveal alpha in the render colour blends instead of being cut out.
        return RenderType.entityTranslucent(texture);
    }

    @Override
    public int getRenderColor(FairyEntity animatable, float partialTick, int packedLight) {
        // White keeps the texture's colours; only the alpha follows the reveal.
        return FastColor.ARGB32.colorFromFloat(revealAlpha(animatable), 1.0f, 1.0f, 1.0f);
    }
}
