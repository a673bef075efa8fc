package net.bribevo.tfc_spirits.registry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Maps the old {@code tfc_spirits:death_sand} id to vanilla {@code minecraft:soul_sand}
 * in both the block and the item registry.
 */
public class LegacyRemaps {

    public static void register() {
        ResourceLocation oldId = ResourceLocation.fromNamespaceAndPath("tfc_spirits", "death_sand");
        ResourceLocation newId = ResourceLocation.withDefaultNamespace("soul_sand");
        // Both registries need the alias because placed blocks and item stacks store their ids
        // separately.
        BuiltInRegistries.BLOCK.addAlias(oldId, newId);
        BuiltInRegistries.ITEM.addAlias(oldId, newId);
    }
}
