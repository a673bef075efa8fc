/*
 * Points GeckoLib at the plague shade's geometry, texture and animation JSON files under the
 * tfc_spirits namespace, returning the same paths for every instance.
 */
package net.bribevo.tfc_spirits.client;

import net.minecraft.resources.ResourceLocation;
import net.bribevo.tfc_spirits.entity.PlagueShadeEntity;

import software.bernie.geckolib.model.GeoModel;

public class PlagueShadeModel extends GeoModel<PlagueShadeEntity> {
    @Override
    public ResourceLocation getModelResource(PlagueShadeEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("tfc_spirits", "geo/entity/plague_shade.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(PlagueShadeEntity animatable) {
        // The texture is the tall shade's, the same file ShortShadeModel returns.
        return ResourceLocation.fromNamespaceAndPath("tfc_spirits", "textures/entity/tall_shade.png");
    }

    @Override
    public ResourceLocation getAnimationResource(PlagueShadeEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("tfc_spirits", "animations/entity/plague_shade.animation.json");
    }
}
