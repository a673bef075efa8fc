package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Stand-in for Minecraft's resource manager (host code, not rebuilt here): the data and asset files
 * of every classpath root, folder or jar, as the game reads them from its packs.
 */
public final class ClasspathResources {
    private static final ClassLoader LOADER = ClasspathResources.class.getClassLoader();

    public interface FileReader {
        void read(String path, InputStream in) throws IOException;
    }

    /** Calls {@code reader} with the path (such as "data/ns/recipe/x.json") and content of every file under {@code folder} in each root. */
    public static void forEach(String folder, FileReader reader) {
        try {
            for (URL root : Collections.list(LOADER.getResources(folder))) {
                if (root.getProtocol().equals("file")) {
                    Path base = Path.of(root.toURI()).getParent();
                    try (Stream<Path> files = Files.walk(base.resolve(folder))) {
                        for (Path file : files.filter(Files::isRegularFile).toList()) {
                            try (InputStream in = Files.newInputStream(file)) {
                                reader.read(base.relativize(file).toString().replace('\\', '/'), in);
                            }
                        }
                    }
                } else if (root.openConnection() instanceof JarURLConnection jar) {
                    var file = jar.getJarFile();
                    for (var entry : Collections.list(file.entries())) {
                        if (entry.isDirectory() || !entry.getName().startsWith(folder + "/")) continue;
                        try (InputStream in = file.getInputStream(entry)) {
                            reader.read(entry.getName(), in);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read " + folder, e);
        } catch (Exception e) {
            throw new IllegalStateException("Could not read " + folder, e);
        }
    }

    /** The JSON file at {@code path} in the first root that has it. */
    public static Optional<JsonElement> json(String path) {
        try (InputStream in = LOADER.getResourceAsStream(path)) {
            return in == null ? Optional.empty() : Optional.of(parse(in));
        } catch (IOException e) {
            throw new UncheckedIOException(path, e);
        }
    }

    /** Every root's copy of the JSON file at {@code path}, in classpath order. */
    public static List<JsonElement> jsonAll(String path) {
        List<JsonElement> all = new ArrayList<>();
        try {
            for (URL url : Collections.list(LOADER.getResources(path))) {
                try (InputStream in = url.openStream()) {
                    all.add(parse(in));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(path, e);
        }
        return all;
    }

    public static JsonElement parse(InputStream in) throws IOException {
        try (var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    private ClasspathResources() {}
}
