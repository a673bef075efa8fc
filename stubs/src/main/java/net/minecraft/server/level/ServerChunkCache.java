package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;

/** Stand-in for Minecraft's ServerChunkCache (host code, not rebuilt here): every chunk counts as loaded. */
public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator;

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator) {
        this.level = level;
        this.generator = generator;
    }

    public LevelChunk getChunkNow(int x, int z) { return new LevelChunk(level, new ChunkPos(x, z)); }

    public ChunkGenerator getGenerator() { return generator; }
}
