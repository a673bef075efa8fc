package net.bribevo.tfc_spirits.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.bribevo.tfc_spirits.TrollBlockLayer;
import net.bribevo.tfc_spirits.entity.HunchbackTrollEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * GeckoLib renderer for the Hunchback Troll. TrollBlockLayer draws the block the troll has torn up
 * at the model's "rock" bone, so the block follows the throw animation.
 */
public class HunchbackTrollRenderer extends GeoEntityRenderer<HunchbackTrollEntity> {
    public HunchbackTrollRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new HunchbackTrollModel());
        // The troll is 1.2 blocks wide, so its shadow is wider than any shade's.
        this.shadowRadius = 0.9f;
        addRenderLayer(new TrollBlockLayer(this));
    }
}
