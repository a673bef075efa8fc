/*
 * Holds the model layer key, named main, for the wisp model.
 */
package net.bribevo.tfc_spirits.client;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

/**
 * Model layer location for the wisp model.
 */
public class WispModelLayer {
    public static final ModelLayerLocation WISP_LAYER = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("tfc_spirits", "wisp"),
            "main"
    );
}
