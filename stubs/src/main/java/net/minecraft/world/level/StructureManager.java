package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** Stand-in for Minecraft's StructureManager (host code, not rebuilt here): the structure starts generated in a level. */
public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();

    public void addStart(StructureStart start) { if (start.isValid()) starts.add(start); }

    public List<StructureStart> starts() { return starts; }

    public List<StructureStart> startsOf(Structure structure) {
        return starts.stream().filter(s -> s.getStructure() == structure).toList();
    }

    /** The start of that structure whose bounds hold the position, or the invalid start. */
    public StructureStart getStructureAt(BlockPos pos, Structure structure) {
        for (StructureStart s : startsOf(structure)) if (s.getBoundingBox().isInside(pos)) return s;
        return StructureStart.INVALID_START;
    }
}
