package net.neoforged.neoforge.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

/** Stand-in for NeoForge's ModConfigSpec (host code, not rebuilt here): only what the mod calls. */
// Values are defined by name with defaults and validators; a loaded value that fails its validator
// falls back to the default. The loader reads them from run/config/ (ConfigFiles); with no file there,
// loading gives the defaults.
public class ModConfigSpec {
    private final Map<String, ConfigValue<?>> values;

    private ModConfigSpec(Map<String, ConfigValue<?>> values) { this.values = values; }

    /** Name -> value, in definition order. */
    public Map<String, ConfigValue<?>> getValues() { return values; }

    public static class Builder {
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

        /** Comments only annotate the file, which the stand-in does not write. */
        public Builder comment(String... comment) { return this; }

        private <T, V extends ConfigValue<T>> V add(String name, V value) {
            if (values.putIfAbsent(name, value) != null) throw new IllegalArgumentException("Config value defined twice: " + name);
            return value;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(name, new ConfigValue<>(defaultValue, v -> v != null && defaultValue.getClass().isInstance(v)));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(name, new BooleanValue(defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(name, new IntValue(defaultValue, min, max));
        }

        /** A list whose elements each pass {@code elementValidator}; may be empty. */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(name, new ConfigValue<List<? extends T>>(defaultValue, v -> v instanceof List<?> l && l.stream().allMatch(elementValidator)));
        }

        public ModConfigSpec build() { return new ModConfigSpec(Collections.unmodifiableMap(values)); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private final Predicate<Object> validator;
        private T value;

        ConfigValue(T defaultValue, Predicate<Object> validator) {
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.value = defaultValue;
        }

        @Override public T get() { return value; }

        /** Sets a loaded value; one its validator rejects is replaced by the default. */
        @SuppressWarnings("unchecked")
        public void set(Object loaded) { value = validator.test(loaded) ? (T) loaded : defaultValue; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) { super(defaultValue, v -> v instanceof Boolean); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue, int min, int max) { super(defaultValue, v -> v instanceof Integer i && i >= min && i <= max); }
    }
}
