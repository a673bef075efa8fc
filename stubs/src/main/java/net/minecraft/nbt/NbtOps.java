package net.minecraft.nbt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.DynamicOps;

import java.util.Map;

/** Stand-in for Minecraft's NbtOps (host code, not rebuilt here): NBT for the codecs, converted to and from gson trees (booleans become bytes). */
public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {
    }

    /**
     * Minecraft's NbtOps has no toJson or fromJson; there a tag reaches JSON through
     * DynamicOps.convertTo with JsonOps.
     */
    @Override
    public JsonElement toJson(Tag tag) {
        if (tag instanceof CompoundTag c) {
            JsonObject o = new JsonObject();
            for (String k : c.getAllKeys()) o.add(k, toJson(c.get(k)));
            return o;
        }
        JsonArray a = new JsonArray();
        if (tag instanceof ListTag l) l.forEach(t -> a.add(toJson(t)));
        else if (tag instanceof IntArrayTag i) for (int v : i.getAsIntArray()) a.add(v);
        else if (tag instanceof NumericTag n) return new JsonPrimitive(n.getAsNumber());
        else if (tag instanceof StringTag s) return new JsonPrimitive(s.getAsString());
        else return JsonNull.INSTANCE;
        return a;
    }

    @Override
    public Tag fromJson(JsonElement json) {
        if (json instanceof JsonObject o) {
            CompoundTag c = new CompoundTag();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                Tag t = fromJson(e.getValue());
                if (t != null) c.put(e.getKey(), t);
            }
            return c;
        }
        if (json instanceof JsonArray a) {
            ListTag l = new ListTag();
            a.forEach(e -> l.add(fromJson(e)));
            return l;
        }
        if (json instanceof JsonPrimitive p)
            return p.isBoolean() ? NumericTag.of((byte) (p.getAsBoolean() ? 1 : 0)) : p.isNumber() ? NumericTag.of(p.getAsNumber()) : StringTag.valueOf(p.getAsString());
        return null;
    }
}
