/*
 * Minecraft's manager is refilled from the data packs on every resource reload, but this one reads
 * its recipes a single time and keeps them unchanged afterwards.
 */
package net.minecraft.world.item.crafting;

import net.minecraft.server.packs.resources.ClasspathResources;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.mojang.serialization.DataResult;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for Minecraft's RecipeManager (host code, not rebuilt here): only what the mod calls.
 * Holds the recipes of every data/&lt;ns&gt;/recipe/**.json on the classpath, each read by the
 * serializer its "type" names; read on first use, after the serializers are registered.
 */
public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    private static final Pattern RECIPE_FILE = Pattern.compile("data/([^/]+)/recipe/(.+)\\.json");
    private Map<ResourceLocation, RecipeHolder<?>> byName;

    /** Every loaded recipe, by id order. */
    public synchronized Collection<RecipeHolder<?>> getRecipes() {
        // The map is built on this first call, so a serializer registered later never gets its
        // recipes read; their files are logged as unknown and dropped.
        if (byName == null) byName = Collections.unmodifiableMap(load());
        return byName.values();
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        return getRecipes().stream().filter(h -> h.value().getType() == type).map(h -> (RecipeHolder<T>) h).toList();
    }

    /** The first recipe of the type (by id) that matches the input. */
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return getAllRecipesFor(type).stream().filter(h -> h.value().matches(input, level)).findFirst();
    }

    private static Map<ResourceLocation, RecipeHolder<?>> load() {
        Map<ResourceLocation, RecipeHolder<?>> recipes = new TreeMap<>();
        ClasspathResources.forEach("data", (path, in) -> read(path, in, recipes));
        LOGGER.info("Loaded {} recipes", recipes.size());
        return recipes;
    }

    private static void read(String path, InputStream in, Map<ResourceLocation, RecipeHolder<?>> recipes) throws IOException {
        Matcher m = RECIPE_FILE.matcher(path);
        if (!m.matches()) return;
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(m.group(1), m.group(2));
        JsonElement json = ClasspathResources.parse(in);
        DataResult<? extends Recipe<?>> recipe = decode(json);
        recipe.resultOrPartial(e -> LOGGER.error("Parsing error loading recipe {}: {}", id, e))
                .ifPresent(r -> recipes.put(id, new RecipeHolder<>(id, r)));
    }

    private static DataResult<? extends Recipe<?>> decode(JsonElement json) {
        if (!json.isJsonObject() || !json.getAsJsonObject().has("type")) return DataResult.error(() -> "No recipe type");
        String type = json.getAsJsonObject().get("type").getAsString();
        ResourceLocation typeId = ResourceLocation.tryParse(type);
        RecipeSerializer<?> serializer = typeId == null ? null : BuiltInRegistries.RECIPE_SERIALIZER.getOptional(typeId).orElse(null);
        if (serializer == null) return DataResult.error(() -> "Unknown recipe serializer " + type);
        return serializer.codec().decode(json.getAsJsonObject());
    }
}
