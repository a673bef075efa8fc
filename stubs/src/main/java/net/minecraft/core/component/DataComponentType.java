package net.minecraft.core.component;

/** Stand-in for Minecraft's DataComponentType (host code, not rebuilt here): only what the mod calls. A key of an item stack's component map, compared by identity. */
public interface DataComponentType<T> {
    /** A new key, named for printing. */
    static <T> DataComponentType<T> named(String name) {
        return new DataComponentType<>() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
