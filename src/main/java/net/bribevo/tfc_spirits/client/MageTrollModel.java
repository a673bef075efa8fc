/*
 * Points GeckoLib at three fixed Mage Troll resources in the tfc_spirits namespace: geometry,
 * texture and animation.
 */
package net.bribevo.tfc_spirits.client;

import net.minecraft.resources.ResourceLocation;
import net.bribevo.tfc_spirits.entity.MageTrollEntity;

import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model, texture and animation locations for the Mage Troll, shared by every instance.
 */
public class MageTrollModel extends GeoModel<MageTrollEntity> {
    @Override
    public ResourceLocation getModelResource(MageTrollEntity animatable) {
        // The argument is never read, so the model cannot vary with an individual troll's state.
        return ResourceLocation.fromNamespaceAndPath("tfc_spirits", "geo/entity/mage_troll.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MageTrollEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("tfc_spirits", "textures/entity/mage_troll.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MageTrollEntity animatable) {
        // Animation names used by the entity's controllers must exist in this file.
        return ResourceLocation.fromNamespaceAndPath("tfc_spirits", "animations/entity/mage_troll.animation.json");
    }
}
