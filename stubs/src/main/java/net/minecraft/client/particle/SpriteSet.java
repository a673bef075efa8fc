package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

/** Stand-in for Minecraft's SpriteSet (host code, not rebuilt here): a particle's sprites, picked at random. */
public interface SpriteSet {
    TextureAtlasSprite get(RandomSource random);
}
