package net.minecraft.world.level.chunk;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** Stand-in for Minecraft's LevelChunk (host code, not rebuilt here): a view of one chunk column of a level. */
public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        Map<BlockPos, BlockEntity> out = new LinkedHashMap<>();
        for (BlockEntity be : level.blockEntities())
            if (!be.isRemoved() && new ChunkPos(be.getBlockPos()).equals(pos)) out.put(be.getBlockPos(), be);
        return out;
    }

    /** Packed chunk positions of the starts of this structure whose bounds reach into this chunk. */
    public Set<Long> getReferencesForStructure(Structure structure) {
        Set<Long> refs = new HashSet<>();
        if (level instanceof ServerLevel server)
            for (StructureStart start : server.structureManager().startsOf(structure))
                if (start.getBoundingBox().intersects(pos.getMinBlockX(), pos.getMinBlockZ(), pos.getMaxBlockX(), pos.getMaxBlockZ()))
                    refs.add(start.getChunkPos().toLong());
        return refs;
    }
}
