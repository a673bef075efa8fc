/*
 * Keeps entries by id and by value identity, follows aliases, and reads tags lazily from classpath
 * JSON, caching each until the next registration.
 */
package net.minecraft.core;

import net.minecraft.server.packs.resources.ClasspathResources;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Stand-in for Minecraft's MappedRegistry (host code, not rebuilt here): an id-keyed registry, optionally defaulted. */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, ResourceLocation> aliases = new HashMap<>();
    private final Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this(key, null); }

    /** A defaulted registry: unknown ids give the entry registered under {@code defaultId}. */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    /**
     * Accepts registrations at any time, unlike Minecraft, which throws once the registry is
     * frozen; each registration drops all cached tags.
     */
    public synchronized Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        Objects.requireNonNull(value, "null value for " + entryKey);
        if (byId.containsKey(entryKey.location())) throw new IllegalStateException("Duplicate registration " + entryKey);
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice: " + entryKey + " and " + byValue.get(value).key());
        Holder.Reference<T> ref = new Holder.Reference<>(entryKey, value);
        byId.put(entryKey.location(), ref);
        byValue.put(value, ref);
        tags.clear();
        return ref;
    }

    private synchronized Holder.Reference<T> ref(ResourceLocation id) {
        Holder.Reference<T> ref = byId.get(id);
        return ref != null || !aliases.containsKey(id) ? ref : byId.get(aliases.get(id));
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override public T get(ResourceLocation id) {
        Holder.Reference<T> ref = id == null ? null : ref(id);
        if (ref == null && defaultId != null) ref = ref(defaultId);
        return ref == null ? null : ref.value();
    }

    @Override public synchronized ResourceLocation getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref.key().location() : defaultId;
    }

    @Override public Optional<T> getOptional(ResourceLocation id) { return getHolder(id).map(Holder.Reference::value); }

    @Override public boolean containsKey(ResourceLocation id) { return ref(id) != null; }

    @Override public synchronized Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(new LinkedHashSet<>(byId.keySet())); }

    @Override public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(ref(id)); }

    @Override public synchronized Stream<Holder.Reference<T>> holders() { return List.copyOf(byId.values()).stream(); }

    @Override public Iterator<T> iterator() { return holders().map(Holder.Reference::value).iterator(); }

    @Override public synchronized void addAlias(ResourceLocation from, ResourceLocation to) { aliases.put(from, to); }

    @Override public synchronized Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        List<Holder<T>> list = tags.get(tag);
        if (list == null) {
            Set<T> values = new LinkedHashSet<>();
            resolve(tag.location(), values, new HashSet<>());
            list = new ArrayList<>();
            for (T v : values) list.add(byValue.get(v));
            tags.put(tag, list = List.copyOf(list));
        }
        return list;
    }

    @Override public boolean isInTag(TagKey<T> tag, T value) {
        for (Holder<T> h : getTagOrEmpty(tag)) if (h.value() == value) return true;
        return false;
    }

    /** Reads every classpath copy of the tag file; "#id" entries nest, "replace" drops earlier copies, unknown ids are skipped. */
    private void resolve(ResourceLocation tag, Set<T> out, Set<ResourceLocation> visiting) {
        // Ignores the "required" flag of object entries and silently cuts off a tag that reaches
        // itself, whereas Minecraft's tag loader reports cycles and missing required entries as
        // errors.
        if (!visiting.add(tag)) return;
        ResourceLocation reg = key.location();
        String dir = reg.getNamespace().equals(ResourceLocation.DEFAULT_NAMESPACE) ? reg.getPath() : reg.getNamespace() + "/" + reg.getPath();
        String path = "data/" + tag.getNamespace() + "/tags/" + dir + "/" + tag.getPath() + ".json";
        Set<T> found = new LinkedHashSet<>();
        for (JsonElement copy : ClasspathResources.jsonAll(path)) {
            JsonObject json = copy.getAsJsonObject();
            if (json.has("replace") && json.get("replace").getAsBoolean()) found.clear();
            for (JsonElement e : json.getAsJsonArray("values")) {
                String entry = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                if (entry.startsWith("#")) resolve(ResourceLocation.parse(entry.substring(1)), found, visiting);
                else {
                    Holder.Reference<T> ref = ref(ResourceLocation.parse(entry));
                    if (ref != null) found.add(ref.value());
                }
            }
        }
        out.addAll(found);
        visiting.remove(tag);
    }

    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
