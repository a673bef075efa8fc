package net.minecraft.data;

import java.nio.file.Path;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's PackOutput (host code, not rebuilt here): only what the mod calls. */
public class PackOutput {
    private final Path outputFolder;

    public PackOutput(Path outputFolder) { this.outputFolder = outputFolder; }

    public Path getOutputFolder(Target target) { return outputFolder.resolve(target.directory); }

    /** Paths &lt;target&gt;/&lt;namespace&gt;/&lt;kind&gt;/&lt;path&gt;.json, e.g. assets/x/models/block/y.json. */
    public PathProvider createPathProvider(Target target, String kind) { return new PathProvider(getOutputFolder(target), kind); }

    /**
     * Only the resource pack target exists here; Minecraft's Target also has data pack and reports
     * folders.
     */
    public enum Target {
        RESOURCE_PACK("assets");

        final String directory;

        Target(String directory) { this.directory = directory; }
    }

    public static class PathProvider {
        private final Path root;
        private final String kind;

        PathProvider(Path root, String kind) {
            this.root = root;
            this.kind = kind;
        }

        public Path json(ResourceLocation id) { return root.resolve(id.getNamespace()).resolve(kind).resolve(id.getPath() + ".json"); }
    }
}
