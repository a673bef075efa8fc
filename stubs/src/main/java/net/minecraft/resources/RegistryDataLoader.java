package net.minecraft.resources;

import java.io.IOException;
import net.minecraft.server.packs.resources.ClasspathResources;
import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import java.io.InputStream;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import org.slf4j.Logger;

/** Stand-in for Minecraft's RegistryDataLoader (host code, not rebuilt here): fills the data-driven registries from data/ JSON. */
public class RegistryDataLoader {
    private static final Logger LOGGER = LogUtils.getLogger();

    public record RegistryData<T>(ResourceKey<? extends Registry<T>> key, Function<JsonElement, DataResult<T>> decoder) {}

    /**
     * Only three registries are listed here; Minecraft's list holds many more data-driven
     * registries.
     */
    public static final List<RegistryData<?>> WORLDGEN_REGISTRIES = List.of(
            new RegistryData<>(Registries.DAMAGE_TYPE, json -> DamageType.CODEC.parse(JsonOps.INSTANCE, json)),
            new RegistryData<>(Registries.ENCHANTMENT, json -> Enchantment.DIRECT_CODEC.parse(JsonOps.INSTANCE, json)),
            new RegistryData<>(Registries.STRUCTURE, RegistryDataLoader::structure));

    /** A structure by its "type", decoded with that structure type's codec. */
    private static DataResult<Structure> structure(JsonElement json) {
        ResourceLocation id = json.isJsonObject() && json.getAsJsonObject().has("type") ? ResourceLocation.tryParse(json.getAsJsonObject().get("type").getAsString()) : null;
        StructureType<?> type = id == null ? null : BuiltInRegistries.STRUCTURE_TYPE.getOptional(id).orElse(null);
        if (type == null) return DataResult.error(() -> "Unknown structure type " + id);
        return type.codec().codec().parse(JsonOps.INSTANCE, json).map(s -> (Structure) s);
    }

    /** Registers every data/&lt;ns&gt;/&lt;registry path&gt;/&lt;path&gt;.json on the classpath; ids already registered are kept. */
    public static void load(List<RegistryData<?>> registries) {
        ClasspathResources.forEach("data", (path, in) -> read(registries, path, in));
    }

    private static void read(List<RegistryData<?>> registries, String path, InputStream in) throws IOException {
        for (RegistryData<?> data : registries) {
            Matcher m = Pattern.compile("data/([a-z0-9_.-]+)/" + data.key().location().getPath() + "/([a-z0-9_./-]+)\\.json").matcher(path);
            if (m.matches()) register(data, ResourceLocation.fromNamespaceAndPath(m.group(1), m.group(2)), in);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void register(RegistryData<T> data, ResourceLocation id, InputStream in) throws IOException {
        Registry<T> registry = (Registry<T>) BuiltInRegistries.REGISTRY.get(data.key().location());
        // An id that is already present is skipped here, whereas Minecraft loads each time into
        // fresh registries.
        if (registry.containsKey(id)) return;
        // A decode error is only logged and the entry is dropped, whereas Minecraft gathers load
        // errors and then fails the whole load.
        data.decoder().apply(ClasspathResources.parse(in))
                .resultOrPartial(e -> LOGGER.error("Cannot load {} {}: {}", data.key().location(), id, e))
                .ifPresent(value -> Registry.register(registry, id, value));
    }
}
