package net.minecraft.data;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's DataGenerator (host code, not rebuilt here): only what the mod calls. */
public class DataGenerator {
    private final PackOutput output;
    private final Map<String, DataProvider> providers = new LinkedHashMap<>();

    public DataGenerator(Path outputFolder) { this.output = new PackOutput(outputFolder); }

    public PackOutput getPackOutput() { return output; }

    /** Adds the provider to this run when {@code run} is true; returns it either way. */
    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run && providers.putIfAbsent(provider.getName(), provider) != null)
            throw new IllegalStateException("Duplicate provider: " + provider.getName());
        return provider;
    }

    /** Runs every added provider in order, writing changed files under the output folder. */
    public void run() {
        CachedOutput cache = (path, data) -> {
            if (Files.exists(path) && Arrays.equals(Files.readAllBytes(path), data)) return;
            Files.createDirectories(path.getParent());
            Files.write(path, data);
        };
        for (DataProvider provider : providers.values()) provider.run(cache).join();
    }
}
