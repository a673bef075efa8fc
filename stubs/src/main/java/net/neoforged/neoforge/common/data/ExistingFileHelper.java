package net.neoforged.neoforge.common.data;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

/** Stand-in for NeoForge's ExistingFileHelper (host code, not rebuilt here): only what the mod calls. */
// Answers from the classpath (the mod's and the stand-ins' resources) plus what this run generated.
public class ExistingFileHelper {
    private final boolean enabled;
    private final Set<String> generated = new HashSet<>();

    /** A disabled helper reports every file as existing. */
    public ExistingFileHelper(boolean enabled) { this.enabled = enabled; }

    /** Whether &lt;assets|data&gt;/&lt;ns&gt;/&lt;prefix&gt;/&lt;path&gt;&lt;suffix&gt; exists, e.g. (x:block/y, CLIENT_RESOURCES, ".json", "models"). */
    public boolean exists(ResourceLocation loc, PackType type, String pathSuffix, String pathPrefix) {
        if (!enabled) return true;
        String path = path(loc, type, pathSuffix, pathPrefix);
        return generated.contains(path) || ExistingFileHelper.class.getClassLoader().getResource(path) != null;
    }

    public void trackGenerated(ResourceLocation loc, PackType type, String pathSuffix, String pathPrefix) {
        generated.add(path(loc, type, pathSuffix, pathPrefix));
    }

    private static String path(ResourceLocation loc, PackType type, String suffix, String prefix) {
        return type.getDirectory() + "/" + loc.getNamespace() + "/" + prefix + "/" + loc.getPath() + suffix;
    }
}
