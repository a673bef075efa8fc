package net.minecraft.world.level.storage.loot.parameters;

/** Stand-in for Minecraft's LootContextParam (host code, not rebuilt here): a named, typed loot parameter. */
public record LootContextParam<T>(String name) {}
