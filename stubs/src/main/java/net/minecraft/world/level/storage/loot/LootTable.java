package net.minecraft.world.level.storage.loot;

import net.minecraft.server.packs.resources.ClasspathResources;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Stand-in for Minecraft's LootTable (host code, not rebuilt here): a block's table read from the classpath
 * {@code data/<ns>/loot_table/blocks/<path>.json}. Plain reading: item entries of each pool, kept when their
 * {@code block_state_property} conditions match; other conditions and functions are not simulated.
 */
public final class LootTable {
    private static final Map<ResourceLocation, Optional<JsonObject>> TABLES = new HashMap<>();

    private LootTable() {}

    /** The drops of the block's table for the state, or null when the block has no table file. */
    public static List<ItemStack> blockDrops(ResourceLocation block, BlockState state) {
        Optional<JsonObject> table = TABLES.computeIfAbsent(block, LootTable::read);
        if (table.isEmpty()) return null;
        List<ItemStack> drops = new ArrayList<>();
        for (JsonElement pool : table.get().getAsJsonArray("pools")) {
            JsonObject p = pool.getAsJsonObject();
            if (!matches(p, state)) continue;
            // Rolls given as an object rather than a plain number count as 1 here.
            int rolls = p.has("rolls") && p.get("rolls").isJsonPrimitive() ? p.get("rolls").getAsInt() : 1;
            for (JsonElement entry : p.getAsJsonArray("entries")) {
                JsonObject e = entry.getAsJsonObject();
                // Every matching item entry is added with a count equal to rolls, so a pool with
                // two entries drops both. The game instead picks one weighted entry per roll.
                if (e.has("name") && e.get("type").getAsString().endsWith("item") && matches(e, state))
                    drops.add(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(e.get("name").getAsString())), rolls));
            }
        }
        return drops;
    }

    private static boolean matches(JsonObject node, BlockState state) {
        if (!node.has("conditions")) return true;
        for (JsonElement c : node.getAsJsonArray("conditions")) {
            JsonObject cond = c.getAsJsonObject();
            if (!cond.get("condition").getAsString().endsWith("block_state_property") || !cond.has("properties")) continue;
            for (Map.Entry<String, JsonElement> want : cond.getAsJsonObject("properties").entrySet()) {
                Property<?> prop = state.getBlock().getStateDefinition().getProperty(want.getKey());
                if (prop == null || !valueName(state, prop).equals(want.getValue().getAsString())) return false;
            }
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String valueName(BlockState state, Property prop) { return prop.getName(state.getValue(prop)); }

    private static Optional<JsonObject> read(ResourceLocation block) {
        String path = "data/" + block.getNamespace() + "/loot_table/blocks/" + block.getPath() + ".json";
        try {
            return ClasspathResources.json(path).map(JsonElement::getAsJsonObject);
        } catch (RuntimeException e) {
            throw new IllegalStateException("Bad loot table " + path, e);
        }
    }
}
