package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's TextureAtlasSprite (host code, not rebuilt here): a sprite known by its name. */
public record TextureAtlasSprite(ResourceLocation name) {
}
