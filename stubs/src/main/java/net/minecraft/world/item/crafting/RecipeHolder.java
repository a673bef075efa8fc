package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's RecipeHolder (host code, not rebuilt here): only what the mod calls. */
public record RecipeHolder<T extends Recipe<?>>(ResourceLocation id, T value) {
}
