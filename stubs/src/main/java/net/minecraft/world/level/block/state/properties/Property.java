/*
 * Properties compare by identity here, unlike Minecraft, where two sharing a name and value class
 * are equal.
 */
package net.minecraft.world.level.block.state.properties;

import java.util.*;

/** Stand-in for Minecraft's Property (host code, not rebuilt here): only what the mod calls. */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;
    private final List<T> values;

    protected Property(String name, Class<T> clazz, Collection<T> values) {
        this.name = name;
        this.clazz = clazz;
        this.values = List.copyOf(values);
    }

    public String getName() { return name; }

    public Class<T> getValueClass() { return clazz; }

    public Collection<T> getPossibleValues() { return values; }

    public String getName(T value) { return value.toString(); }

    public Optional<T> getValue(String text) {
        for (T v : values) if (getName(v).equals(text)) return Optional.of(v);
        return Optional.empty();
    }

    @Override
    public String toString() { return name; }
}
