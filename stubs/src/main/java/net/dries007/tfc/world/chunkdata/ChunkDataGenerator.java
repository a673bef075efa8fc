package net.dries007.tfc.world.chunkdata;

import net.minecraft.world.level.ChunkPos;

/** Stand-in for TerraFirmaCraft's chunk data generator: climate for a chunk from its position. */
public interface ChunkDataGenerator {
    /** Plain climate: rainfall swings along z between 500 mm (at z = 0, wet) and 0 mm (z = ±4096), in bands 8192 blocks wide. */
    ChunkDataGenerator DEFAULT = pos -> new ChunkData(ChunkData.Status.FULL,
            250f + 250f * (float) Math.cos((pos.z * 16 + 8) * Math.PI / 4096.0));

    ChunkData createAndGenerate(ChunkPos pos);
}
