package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** Stand-in for Minecraft's ChunkGenerator (host code, not rebuilt here): terrain heights and structure lookup. */
public abstract class ChunkGenerator {
    /** One above the top block of the column that the heightmap type counts. */
    public abstract int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random);

    public int getFirstOccupiedHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return getBaseHeight(x, z, type, level, random) - 1;
    }

    public int getSeaLevel() { return 63; }

    /** The nearest generated start of any of the structures within the chunk radius, at its chunk's corner. */
    public Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel level, HolderSet<Structure> structures, BlockPos from, int radius, boolean skipKnown) {
        ChunkPos centre = new ChunkPos(from);
        Pair<BlockPos, Holder<Structure>> best = null;
        double bestSq = Double.MAX_VALUE;
        for (StructureStart start : level.structureManager().starts()) {
            ChunkPos c = start.getChunkPos();
            if (Math.max(Math.abs(c.x - centre.x), Math.abs(c.z - centre.z)) > radius) continue;
            for (Holder<Structure> holder : structures) {
                if (holder.value() != start.getStructure()) continue;
                BlockPos at = new BlockPos(c.getMinBlockX(), 0, c.getMinBlockZ());
                double d = at.distSqr(from);
                if (d < bestSq) {
                    bestSq = d;
                    best = Pair.of(at, holder);
                }
            }
        }
        return best;
    }
}
