/*
 * Defines tag keys in the tfc_spirits namespace for entity types, items and blocks, with one
 * nested class per registry. Each group has its own private tag helper that binds the name to that
 * registry. The keys only name tags; which entries belong to them comes from data files.
 */
package net.bribevo.tfc_spirits.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ModTags {

    public static class EntityTypes {
        public static final TagKey<EntityType<?>> TROLLS = tag("trolls");

        /**
         * A key built here matches only entity-type tags; reusing the same name in another group
         * gives a separate, unrelated tag.
         */
        private static TagKey<EntityType<?>> tag(String name) {
            return TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("tfc_spirits", name));
        }
    }
    public static class Items {
        public static final TagKey<Item> ALTAR_HIDES = tag("altar_hides");
        public static final TagKey<Item> BRAZIER_COVERING = tag("brazier_covering");
        public static final TagKey<Item> TOTEM_OFFERINGS = tag("totem_offerings");

        private static TagKey<Item> tag(String name) {
            return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("tfc_spirits", name));
        }
    }

    public static class Blocks {
        public static final TagKey<Block> GRASS_BLOCKS = tag("grass_blocks");
        public static final TagKey<Block> TALL_GRASSES = tag("tall_grasses");

        private static TagKey<Block> tag(String name) {
            return TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("tfc_spirits", name));
        }
    }
}
