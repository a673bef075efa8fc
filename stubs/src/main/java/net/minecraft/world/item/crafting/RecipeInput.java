package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's RecipeInput (host code, not rebuilt here): only what the mod calls. */
public interface RecipeInput {
    ItemStack getItem(int index);

    int size();
}
