package net.minecraft.world.level.block.state.properties;

import java.util.stream.*;

/** Stand-in for Minecraft's IntegerProperty (host code, not rebuilt here): only what the mod calls. */
public class IntegerProperty extends Property<Integer> {
    public final int min, max;

    protected IntegerProperty(String name, int min, int max) {
        super(name, Integer.class, IntStream.rangeClosed(min, max).boxed().collect(Collectors.toList()));
        this.min = min;
        this.max = max;
    }

    public static IntegerProperty create(String name, int min, int max) { return new IntegerProperty(name, min, max); }
}
