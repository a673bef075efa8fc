package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's AdvancementHolder (host code, not rebuilt here): only what the mod calls. */
public record AdvancementHolder(ResourceLocation id, Advancement value) {
}
