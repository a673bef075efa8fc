package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** Stand-in for Minecraft's StructureStart (host code, not rebuilt here): a generated structure and its pieces. */
public final class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, new ChunkPos(0, 0), List.of());
    private final Structure structure;
    private final ChunkPos chunkPos;
    private final List<StructurePiece> pieces;

    public StructureStart(Structure structure, ChunkPos chunkPos, List<StructurePiece> pieces) {
        this.structure = structure;
        this.chunkPos = chunkPos;
        this.pieces = List.copyOf(pieces);
    }

    public boolean isValid() { return !pieces.isEmpty(); }

    public Structure getStructure() { return structure; }

    public ChunkPos getChunkPos() { return chunkPos; }

    public BoundingBox getBoundingBox() {
        BoundingBox box = null;
        for (StructurePiece p : pieces) box = box == null ? BoundingBox.copy(p.getBoundingBox()) : box.encapsulate(p.getBoundingBox());
        // A start with no pieces gets a zero box at the origin in this stub, whereas the game
        // throws when asked for the box of a start without pieces.
        return box == null ? new BoundingBox(0, 0, 0, 0, 0, 0) : box;
    }

    /** Runs every piece that reaches into the chunk box into the level. */
    public void placeInChunk(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random, BoundingBox chunkBox, ChunkPos chunk) {
        if (pieces.isEmpty()) return;
        // The pivot here is the first piece's minimum corner, whereas the game uses that box's
        // centre in x and z at its minimum y.
        BlockPos pivot = new BlockPos(pieces.get(0).getBoundingBox().minX(), pieces.get(0).getBoundingBox().minY(), pieces.get(0).getBoundingBox().minZ());
        for (StructurePiece piece : pieces)
            if (piece.getBoundingBox().intersects(chunkBox)) piece.postProcess(level, manager, generator, random, chunkBox, chunk, pivot);
    }
}
