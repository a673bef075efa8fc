package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

/** Stand-in for Minecraft's ResourceLocation (host code, not rebuilt here): only what the mod calls. */
public final class ResourceLocation implements Comparable<ResourceLocation> {
    public static final String DEFAULT_NAMESPACE = "minecraft";
    public static final Codec<ResourceLocation> CODEC = Codec.STRING.comapFlatMap(ResourceLocation::read, ResourceLocation::toString);
    private final String namespace, path;

    /**
     * An invalid namespace or path throws IllegalArgumentException in this stub, while Minecraft
     * throws its own ResourceLocationException, so code catching that type behaves differently
     * here.
     */
    private ResourceLocation(String namespace, String path) {
        if (!valid(namespace, false) || !valid(path, true))
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in location: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    private static boolean valid(String s, boolean path) {
        if (s.isEmpty() && !path) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || path && c == '/')) return false;
        }
        return true;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) { return new ResourceLocation(namespace, path); }

    public static ResourceLocation withDefaultNamespace(String path) { return new ResourceLocation(DEFAULT_NAMESPACE, path); }

    /** "ns:path", or "path" in the minecraft namespace; throws on invalid characters. */
    public static ResourceLocation parse(String id) {
        int i = id.indexOf(':');
        return i < 0 ? withDefaultNamespace(id) : new ResourceLocation(i == 0 ? DEFAULT_NAMESPACE : id.substring(0, i), id.substring(i + 1));
    }

    public static ResourceLocation tryParse(String id) {
        try { return parse(id); } catch (IllegalArgumentException e) { return null; }
    }

    public static DataResult<ResourceLocation> read(String id) {
        ResourceLocation rl = tryParse(id);
        return rl != null ? DataResult.success(rl) : DataResult.error(() -> "Not a valid resource location: " + id);
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }

    @Override public boolean equals(Object o) {
        return this == o || o instanceof ResourceLocation r && namespace.equals(r.namespace) && path.equals(r.path);
    }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
    @Override public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
