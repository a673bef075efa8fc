package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** Stand-in for Minecraft's BooleanProperty (host code, not rebuilt here): only what the mod calls. */
public class BooleanProperty extends Property<Boolean> {
    protected BooleanProperty(String name) { super(name, Boolean.class, List.of(true, false)); }

    public static BooleanProperty create(String name) { return new BooleanProperty(name); }
}
