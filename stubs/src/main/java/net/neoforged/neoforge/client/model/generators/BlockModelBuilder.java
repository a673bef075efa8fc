package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for NeoForge's BlockModelBuilder (host code, not rebuilt here): a model file with its parent and textures. */
public class BlockModelBuilder {
    private final ResourceLocation location, parent;
    private final Map<String, String> textures = new LinkedHashMap<>();

    public BlockModelBuilder(ResourceLocation location, ResourceLocation parent) {
        this.location = location;
        this.parent = parent;
    }

    public ResourceLocation getLocation() {
        return location;
    }

    /**
     * No check that the texture exists, unlike NeoForge, whose builder throws when the texture is
     * in no known resource pack.
     */
    public BlockModelBuilder texture(String key, ResourceLocation texture) {
        textures.put(key, texture.toString());
        return this;
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("parent", parent.toString());
        if (!textures.isEmpty()) {
            JsonObject t = new JsonObject();
            textures.forEach(t::addProperty);
            json.add("textures", t);
        }
        return json;
    }
}
