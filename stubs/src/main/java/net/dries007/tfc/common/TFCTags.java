package net.dries007.tfc.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/** Stand-in for TerraFirmaCraft's TFCTags (host code, not rebuilt here): only what the mod calls. */
public final class TFCTags {
    public static final class Blocks {
        public static final TagKey<Block> MINEABLE_WITH_SCYTHE = tag("mineable/scythe");
        public static final TagKey<Block> GRASS_PLANTABLE_ON = tag("grass_plantable_on");
        public static final TagKey<Block> FARMLANDS = tag("farmlands");

        private static TagKey<Block> tag(String path) {
            return TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("tfc", path));
        }
    }
}
