package net.bribevo.tfc_spirits.block;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

/** TFC's 20 wood types and their log textures. */
public enum TFCWoodType {
    ACACIA, ASH, ASPEN, BIRCH, BLACKWOOD,
    CHESTNUT, DOUGLAS_FIR, HICKORY, KAPOK, MANGROVE,
    MAPLE, OAK, PALM, PINE, ROSEWOOD,
    SEQUOIA, SPRUCE, SYCAMORE, WHITE_CEDAR, WILLOW;

    /** Log block families looked up in the TFC registry. */
    private static final String[] LOG_FAMILIES = {"log", "wood", "stripped_log", "stripped_wood"};

    /** Lazily built map of log Block -> TFCWoodType. */
    private static Map<Block, TFCWoodType> logs;

    /**
     * Locale.ROOT keeps ids locale-independent; DOUGLAS_FIR gives "douglas_fir" and WHITE_CEDAR
     * gives "white_cedar".
     */
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** Vertical bark texture: {@code tfc:block/wood/log/<wood>}. */
    public ResourceLocation getBarkTexture() {
        return ResourceLocation.fromNamespaceAndPath("tfc", "block/wood/log/" + getSerializedName());
    }

    /** Top / bottom end-grain texture: {@code tfc:block/wood/log_top/<wood>}. */
    public ResourceLocation getLogTopTexture() {
        return ResourceLocation.fromNamespaceAndPath("tfc", "block/wood/log_top/" + getSerializedName());
    }

    /**
     * Map a TFC log {@link Block} to a {@link TFCWoodType}.
     * Looks up {@code tfc:wood/<family>/<wood>} blocks across all known families.
     *
     * @param block the log block
     * @return the wood type, or {@code null} if the block is not a known TFC log
     */
    public static @Nullable TFCWoodType ofLog(Block block) {
        // The map is built from the block registry on the first call and then cached for good, so
        // later registry changes are not seen. Reading through a local means a call always answers
        // from one complete map. Concurrent first calls may each build one, and the last
        // assignment wins.
        Map<Block, TFCWoodType> lookup = logs;
        if (lookup == null) {
            lookup = new HashMap<>();
            for (TFCWoodType type : values()) {
                // 20 types times 4 families gives up to 80 entries; for example,
                // tfc:wood/stripped_log/oak maps to OAK.
                for (String family : LOG_FAMILIES) {
                    Block candidate = BuiltInRegistries.BLOCK.get(
                            ResourceLocation.fromNamespaceAndPath("tfc", "wood/" + family + "/" + type.getSerializedName()));
                    if (candidate != null) {
                        lookup.put(candidate, type);
                    }
                }
            }
            logs = lookup;
        }
        // Blocks not in the map give null.
        return lookup.get(block);
    }
}
