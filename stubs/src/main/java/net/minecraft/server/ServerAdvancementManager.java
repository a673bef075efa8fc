package net.minecraft.server;

import java.util.Optional;
import net.minecraft.server.packs.resources.ClasspathResources;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's ServerAdvancementManager (host code, not rebuilt here): only what the mod calls. */
// Advancements are read on first request from data/<ns>/advancement/<path>.json on the classpath.
public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> loaded = new HashMap<>();

    /** The advancement with this id, or null when there is none. */
    public synchronized AdvancementHolder get(ResourceLocation id) {
        if (!loaded.containsKey(id)) loaded.put(id, load(id));
        return loaded.get(id);
    }

    private static AdvancementHolder load(ResourceLocation id) {
        String path = "data/" + id.getNamespace() + "/advancement/" + id.getPath() + ".json";
        Optional<JsonElement> file = ClasspathResources.json(path);
        if (file.isEmpty()) return null;
        // Only criteria and requirements are read here, whereas Minecraft's loader also decodes
        // parent, display and rewards and checks requirements against criteria.
        JsonObject json = file.get().getAsJsonObject();
        List<String> criteria = new ArrayList<>(json.getAsJsonObject("criteria").keySet());
        List<List<String>> requirements = new ArrayList<>();
        if (json.has("requirements")) {
            for (JsonElement group : json.getAsJsonArray("requirements")) {
                List<String> names = new ArrayList<>();
                for (JsonElement name : (JsonArray) group) names.add(name.getAsString());
                requirements.add(names);
            }
        } else {
            for (String c : criteria) requirements.add(List.of(c));
        }
        return new AdvancementHolder(id, new Advancement(criteria, requirements));
    }
}
