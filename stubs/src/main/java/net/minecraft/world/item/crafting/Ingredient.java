/*
 * Matches item stacks against a list of items and item tags, resolving tags once through the item
 * registry and reading and writing the recipe JSON forms; unlike Minecraft, whose network decoding
 * keeps each received stack, decoding here keeps only each stack's item.
 */
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for Minecraft's Ingredient (host code, not rebuilt here): only what the mod calls.
 * A list of accepted items and item tags; the empty ingredient accepts only empty stacks.
 */
public final class Ingredient implements java.util.function.Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());
    /** {"item": id}, {"tag": id}, or a list of those. */
    public static final Codec<Ingredient> CODEC = Codec.of(Ingredient::read, Ingredient::write);
    public static final Codec<Ingredient> CODEC_NONEMPTY = CODEC.validate(
            i -> i.isEmpty() ? DataResult.error(() -> "Item array cannot be empty, at least one item must be defined") : DataResult.success(i));
    /** The matching items, sent as a list of stacks. */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buf, i) -> ItemStack.OPTIONAL_LIST_STREAM_CODEC.encode(buf, Arrays.asList(i.getItems())),
            buf -> new Ingredient(ItemStack.OPTIONAL_LIST_STREAM_CODEC.decode(buf).stream().map(s -> (Object) s.getItem()).toList()));

    /** Each value is an Item or a TagKey of items. */
    private final List<Object> values;
    private ItemStack[] items;

    private Ingredient(List<Object> values) {
        this.values = values;
    }

    /** One stack of each matching item, tags resolved through the item registry. */
    @SuppressWarnings("unchecked")
    public ItemStack[] getItems() {
        if (items == null) {
            Set<Item> found = new LinkedHashSet<>();
            for (Object value : values) {
                if (value instanceof Item item) found.add(item);
                else for (Holder<Item> h : BuiltInRegistries.ITEM.getTagOrEmpty((TagKey<Item>) value)) found.add(h.value());
            }
            items = found.stream().map(ItemStack::new).toArray(ItemStack[]::new);
        }
        return items;
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (isEmpty()) return stack.isEmpty();
        for (ItemStack item : getItems()) if (stack.is(item.getItem())) return true;
        return false;
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    private static DataResult<Ingredient> read(JsonElement json) {
        List<Object> values = new ArrayList<>();
        for (JsonElement e : json instanceof JsonArray array ? array : List.of(json)) {
            if (!(e instanceof JsonObject obj)) return DataResult.error(() -> "Not an ingredient: " + e);
            if (obj.has("tag")) {
                values.add(TagKey.create(Registries.ITEM, ResourceLocation.parse(obj.get("tag").getAsString())));
            } else if (obj.has("item")) {
                ResourceLocation id = ResourceLocation.parse(obj.get("item").getAsString());
                Item item = BuiltInRegistries.ITEM.getOptional(id).orElse(null);
                if (item == null || item == net.minecraft.world.item.Items.AIR) return DataResult.error(() -> "Unknown item '" + id + "'");
                values.add(item);
            } else {
                return DataResult.error(() -> "An ingredient needs an item or a tag: " + e);
            }
        }
        return DataResult.success(values.isEmpty() ? EMPTY : new Ingredient(values));
    }

    @SuppressWarnings("unchecked")
    private static DataResult<JsonElement> write(Ingredient ingredient) {
        JsonArray array = new JsonArray();
        for (Object value : ingredient.values) {
            JsonObject obj = new JsonObject();
            if (value instanceof Item item) obj.addProperty("item", BuiltInRegistries.ITEM.getKey(item).toString());
            else obj.addProperty("tag", ((TagKey<Item>) value).location().toString());
            array.add(obj);
        }
        return DataResult.success(array.size() == 1 ? array.get(0) : array);
    }
}
