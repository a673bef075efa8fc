package net.neoforged.fml.loading;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.neoforged.fml.config.ModConfig;

/**
 * Stand-in for NeoForge's config file loading (host code, not rebuilt here): reads
 * {@code run/config/<file>} when it exists, one {@code key = value} line per value (booleans,
 * integers, "strings" and ["string", ...] lists). Values it does not name keep their defaults.
 */
final class ConfigFiles {
    static final Path DIR = Path.of(System.getProperty("standin.configDir", "run/config"));

    static void load(ModConfig config) {
        Path file = DIR.resolve(config.getFileName());
        if (!Files.exists(file)) return;
        try {
            for (String line : Files.readAllLines(file)) {
                int eq = line.indexOf('=');
                if (line.isBlank() || line.trim().startsWith("#") || eq < 0) continue;
                var value = config.getSpec().getValues().get(line.substring(0, eq).trim());
                if (value != null) value.set(parse(line.substring(eq + 1).trim()));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    private static Object parse(String text) {
        if (text.startsWith("[")) {
            String inner = text.substring(1, text.length() - 1).trim();
            return inner.isEmpty() ? List.of() : Arrays.stream(inner.split(",")).map(s -> parse(s.trim())).toList();
        }
        if (text.startsWith("\"")) return text.substring(1, text.length() - 1);
        if (text.equals("true") || text.equals("false")) return Boolean.parseBoolean(text);
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return text;
        }
    }

    private ConfigFiles() {}
}
