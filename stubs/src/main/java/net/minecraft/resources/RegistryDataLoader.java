package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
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
        try {
            for (URL root : Collections.list(RegistryDataLoader.class.getClassLoader().getResources("data"))) {
                if (root.getProtocol().equals("file")) {
                    Path base = Path.of(root.toURI()).getParent();
                    try (Stream<Path> files = Files.walk(base.resolve("data"))) {
                        for (Path file : files.filter(Files::isRegularFile).toList())
                            try (InputStream in = Files.newInputStream(file)) { read(registries, base.relativize(file).toString().replace('\\', '/'), in); }
                    }
                } else if (root.openConnection() instanceof JarURLConnection jar) {
                    for (var entry : Collections.list(jar.getJarFile().entries()))
                        try (InputStream in = jar.getJarFile().getInputStream(entry)) { read(registries, entry.getName(), in); }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read the data registries", e);
        }
    }

    private static void read(List<RegistryData<?>> registries, String path, InputStream in) {
        for (RegistryData<?> data : registries) {
            Matcher m = Pattern.compile("data/([a-z0-9_.-]+)/" + data.key().location().getPath() + "/([a-z0-9_./-]+)\\.json").matcher(path);
            if (m.matches()) register(data, ResourceLocation.fromNamespaceAndPath(m.group(1), m.group(2)), in);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void register(RegistryData<T> data, ResourceLocation id, InputStream in) {
        Registry<T> registry = (Registry<T>) BuiltInRegistries.REGISTRY.get(data.key().location());
        if (registry.containsKey(id)) return;
        data.decoder().apply(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
                .resultOrPartial(e -> LOGGER.error("Cannot load {} {}: {}", data.key().location(), id, e))
                .ifPresent(value -> Registry.register(registry, id, value));
    }
}
