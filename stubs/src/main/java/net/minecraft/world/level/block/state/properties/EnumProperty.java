package net.minecraft.world.level.block.state.properties;

import java.util.*;

/** Stand-in for Minecraft's EnumProperty (host code, not rebuilt here): only what the mod calls. */
public class EnumProperty<T extends Enum<T> & net.minecraft.util.StringRepresentable> extends Property<T> {
    protected EnumProperty(String name, Class<T> clazz, Collection<T> values) { super(name, clazz, values); }

    @Override
    public String getName(T value) { return value.getSerializedName(); }

    public static <T extends Enum<T> & net.minecraft.util.StringRepresentable> EnumProperty<T> create(String name, Class<T> clazz) {
        return new EnumProperty<>(name, clazz, Arrays.asList(clazz.getEnumConstants()));
    }
}
