/*
 * Points GeckoLib at the Fairy's geometry, texture and animation files under the tfc_spirits
 * namespace. Each method ignores the entity it is given, so every fairy shares one set of files.
 */
package net.bribevo.tfc_spirits.client;

import net.minecraft.resources.ResourceLocation;
import net.bribevo.tfc_spirits.entity.FairyEntity;

import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model, texture and animation locations for the Fairy.
 */
public class FairyModel extends GeoModel<FairyEntity> {
    @Override
    public ResourceLocation getModelResource(FairyEntity animatable) {
        // The namespace resolves to the assets/tfc_spirits folder, so this file lives at
        // assets/tfc_spirits/geo/entity/fairy.geo.json.
        return ResourceLocation.fromNamespaceAndPath("tfc_spirits", "geo/entity/fairy.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(FairyEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("tfc_spirits", "textures/entity/fairy.png");
    }

    @Override
    public ResourceLocation getAnimationResource(FairyEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("tfc_spirits", "animations/entity/fairy.animation.json");
    }
}
