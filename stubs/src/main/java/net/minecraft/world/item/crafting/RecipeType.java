package net.minecraft.world.item.crafting;

/** Stand-in for Minecraft's RecipeType (host code, not rebuilt here): only what the mod calls. */
public interface RecipeType<T extends Recipe<?>> {
}
