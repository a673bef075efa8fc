package net.dries007.tfc.world.chunkdata;

import net.minecraft.core.BlockPos;

/** Stand-in for TerraFirmaCraft's ChunkData (host code, not rebuilt here): a chunk's generation status and climate. */
public class ChunkData {
    public static final ChunkData EMPTY = new ChunkData(Status.EMPTY, 0f);

    public enum Status { EMPTY, PARTIAL, FULL }

    private final Status status;
    private final float rainfall;

    public ChunkData(Status status, float rainfall) {
        this.status = status;
        this.rainfall = rainfall;
    }

    public Status status() {
        return status;
    }

    /** Average yearly rainfall (mm) at a position of this chunk. */
    public float getAverageRainfall(BlockPos pos) {
        return rainfall;
    }
}
