package net.minecraft.world.level.block.state.properties;

import java.util.*;
import net.minecraft.core.Direction;

/** Stand-in for Minecraft's DirectionProperty (host code, not rebuilt here): only what the mod calls. */
public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name, Collection<Direction> values) { super(name, Direction.class, values); }

    public static DirectionProperty create(String name, Direction... values) { return new DirectionProperty(name, List.of(values)); }
}
