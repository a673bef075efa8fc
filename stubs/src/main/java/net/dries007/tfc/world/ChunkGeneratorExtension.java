package net.dries007.tfc.world;

import net.dries007.tfc.world.chunkdata.ChunkDataGenerator;

/** Stand-in for TerraFirmaCraft's ChunkGeneratorExtension (host code, not rebuilt here): a chunk generator that also generates TFC chunk data. */
public interface ChunkGeneratorExtension {
    default ChunkDataGenerator chunkDataGenerator() {
        return ChunkDataGenerator.DEFAULT;
    }
}
