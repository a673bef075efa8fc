package com.mojang.serialization;

import com.google.gson.JsonElement;

/** Stand-in for Minecraft's JsonOps (host code, not rebuilt here): the gson format, as is. */
public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }

    @Override
    public JsonElement toJson(JsonElement input) {
        return input;
    }

    @Override
    public JsonElement fromJson(JsonElement json) {
        return json;
    }
}
