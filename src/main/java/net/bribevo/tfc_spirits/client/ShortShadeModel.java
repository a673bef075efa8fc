/*
 * Points GeckoLib at the short shade's geometry, texture and animation JSON files under the
 * tfc_spirits namespace, returning the same paths for every instance.
 */
package net.bribevo.tfc_spirits.client;

import net.minecraft.resources.ResourceLocation;
import net.bribevo.tfc_spirits.entity.ShortShadeEntity;

import software.bernie.geckolib.model.GeoModel;

public class ShortShadeModel extends GeoModel<ShortShadeEntity> {
    @Override
    public ResourceLocation getModelResource(ShortShadeEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("tfc_spirits", "geo/entity/short_shade.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ShortShadeEntity animatable) {
        // The texture is the tall shade's, shared with PlagueShadeModel, while the geometry and
        // animations are the short shade's own.
        return ResourceLocation.fromNamespaceAndPath("tfc_spirits", "textures/entity/tall_shade.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ShortShadeEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("tfc_spirits", "animations/entity/short_shade.animation.json");
    }
}
