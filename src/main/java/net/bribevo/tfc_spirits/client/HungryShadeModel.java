/*
 * Gives GeckoLib the Hungry Shade's geometry, texture and animation files, all in the tfc_spirits
 * namespace. Each getter ignores the entity passed in, so every Hungry Shade resolves to the same
 * three files.
 */
package net.bribevo.tfc_spirits.client;

import net.minecraft.resources.ResourceLocation;
import net.bribevo.tfc_spirits.entity.HungryShadeEntity;

import software.bernie.geckolib.model.GeoModel;

/**
 * Unlike the other shades, the Hungry Shade has its own texture rather than sharing tall_shade.png.
 */
public class HungryShadeModel extends GeoModel<HungryShadeEntity> {
    @Override
    public ResourceLocation getModelResource(HungryShadeEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("tfc_spirits", "geo/entity/hungry_shade.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HungryShadeEntity animatable) {
        // The same texture is handed to the renderer's translucent render type, so its alpha
        // decides how see-through the shade looks.
        return ResourceLocation.fromNamespaceAndPath("tfc_spirits", "textures/entity/hungry_shade.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HungryShadeEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("tfc_spirits", "animations/entity/hungry_shade.animation.json");
    }
}
