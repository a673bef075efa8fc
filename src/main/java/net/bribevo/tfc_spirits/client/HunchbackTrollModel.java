package net.bribevo.tfc_spirits.client;

import net.minecraft.resources.ResourceLocation;
import net.bribevo.tfc_spirits.entity.HunchbackTrollEntity;

import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model, texture and animation locations for the Hunchback Troll. The geometry carries the
 * "rock" bone that TrollBlockLayer draws the held block at.
 */
public class HunchbackTrollModel extends GeoModel<HunchbackTrollEntity> {
    @Override
    public ResourceLocation getModelResource(HunchbackTrollEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("tfc_spirits", "geo/entity/hunchback_troll.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HunchbackTrollEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("tfc_spirits", "textures/entity/hunchback_troll.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HunchbackTrollEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("tfc_spirits", "animations/entity/hunchback_troll.animation.json");
    }
}
