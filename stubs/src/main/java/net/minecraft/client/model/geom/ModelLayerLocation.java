package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's ModelLayerLocation (host code, not rebuilt here): a model id and its layer name. */
public record ModelLayerLocation(ResourceLocation model, String layer) {
}
