package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft's StructureType (host code, not rebuilt here): the codec of a kind of structure. */
public interface StructureType<S extends Structure> {
    MapCodec<S> codec();
}
