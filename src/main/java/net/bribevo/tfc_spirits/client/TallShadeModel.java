/*
 * GeckoLib model definition that gives fixed model, texture and animation paths in the tfc_spirits
 * namespace, so every Tall Shade shares the same assets.
 */
package net.bribevo.tfc_spirits.client;

import net.minecraft.resources.ResourceLocation;
import net.bribevo.tfc_spirits.entity.TallShadeEntity;

import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model, texture and animation locations for the Tall Shade.
 */
public class TallShadeModel extends GeoModel<TallShadeEntity> {

    @Override
    public ResourceLocation getModelResource(TallShadeEntity animatable) {
        // The entity argument is ignored; the same geometry file is returned each call.
        return ResourceLocation.fromNamespaceAndPath(
                "tfc_spirits", "geo/entity/tall_shade.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TallShadeEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath(
                "tfc_spirits", "textures/entity/tall_shade.png");
    }

    @Override
    public ResourceLocation getAnimationResource(TallShadeEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath(
                "tfc_spirits", "animations/entity/tall_shade.animation.json");
    }
}
