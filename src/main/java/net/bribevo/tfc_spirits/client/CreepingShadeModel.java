/*
 * Gives GeckoLib the fixed geometry, texture and animation files for the creeping shade, the same
 * three paths for every instance. Its base texture is the tall_shade one, the same name the glow
 * layer's tall_shade_glow textures use for the overlays drawn on top of it.
 */
package net.bribevo.tfc_spirits.client;

import net.minecraft.resources.ResourceLocation;
import net.bribevo.tfc_spirits.entity.CreepingShadeEntity;

import software.bernie.geckolib.model.GeoModel;

public class CreepingShadeModel extends GeoModel<CreepingShadeEntity> {
    @Override
    public ResourceLocation getModelResource(CreepingShadeEntity object) {
        return ResourceLocation.fromNamespaceAndPath("tfc_spirits", "geo/entity/creeping_shade.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(CreepingShadeEntity object) {
        return ResourceLocation.fromNamespaceAndPath("tfc_spirits", "textures/entity/tall_shade.png");
    }

    @Override
    public ResourceLocation getAnimationResource(CreepingShadeEntity object) {
        return ResourceLocation.fromNamespaceAndPath("tfc_spirits", "animations/entity/creeping_shade.animation.json");
    }
}
