package net.minecraft.world.level.levelgen.structure.pieces;

/** Stand-in for Minecraft's StructurePieceSerializationContext (host code, not rebuilt here): nothing is needed from it here. */
public final class StructurePieceSerializationContext {
}
