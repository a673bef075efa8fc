package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** Stand-in for Minecraft's RecipeSerializer (host code, not rebuilt here): only what the mod calls. */
public interface RecipeSerializer<T extends Recipe<?>> {
    /** Reads the recipe JSON (the object holding "type"). */
    MapCodec<T> codec();

    StreamCodec<RegistryFriendlyByteBuf, T> streamCodec();
}
