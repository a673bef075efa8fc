package net.minecraft.server.level;

import java.util.*;
import net.dries007.tfc.world.ChunkGeneratorExtension;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Stand-in for Minecraft's ServerLevel (host code, not rebuilt here): the server side of a level. tick() advances
 * time and runs natural spawning, random ticks, entity ticks and block-entity tickers, between the level tick events.
 * Its chunk generator reads terrain heights off the level's own blocks.
 */
public class ServerLevel extends Level implements WorldGenLevel {
    /** Random ticks per 16x16x16 section per tick, as the game rule's default. */
    public static final int RANDOM_TICK_SPEED = 3;
    private final MinecraftServer server;
    private final long seed;
    private final StructureManager structureManager = new StructureManager();
    private final ChunkGenerator generator = new Generator();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this, generator);
    private DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, false, seed);
        this.server = server;
        this.seed = seed;
    }

    @Override
    public MinecraftServer getServer() { return server; }

    @Override
    public ServerLevel getLevel() { return this; }

    /** The server's registries, with its data-driven ones (structures, damage types). */
    @Override
    public net.minecraft.core.RegistryAccess registryAccess() { return server.registryAccess(); }

    public ServerChunkCache getChunkSource() { return chunkSource; }

    public StructureManager structureManager() { return structureManager; }

    public DimensionDataStorage getDataStorage() {
        if (dataStorage == null) dataStorage = new DimensionDataStorage(new HashMap<>(), registryAccess());
        return dataStorage;
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (var p : super.players()) if (p instanceof ServerPlayer sp) out.add(sp);
        return out;
    }

    /** Records the particles and returns how many players (within 32 blocks) they went to. */
    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new SentParticle(particle, x, y, z, dx, dy, dz, speed, count));
        int sent = 0;
        for (ServerPlayer p : players()) if (p.distanceToSqr(x, y, z) < 32 * 32) sent++;
        return sent;
    }

    /** Generates the structure at the chunk, records its start and runs its pieces into every chunk they cover. */
    public StructureStart placeStructure(Structure structure, ChunkPos chunkPos) {
        StructureStart start = structure.generate(generator, new RandomState(), seed, chunkPos, this);
        if (!start.isValid()) return start;
        structureManager.addStart(start);
        BoundingBox box = start.getBoundingBox();
        for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++)
            for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++) {
                ChunkPos c = new ChunkPos(cx, cz);
                BoundingBox chunkBox = new BoundingBox(c.getMinBlockX(), getMinBuildHeight(), c.getMinBlockZ(), c.getMaxBlockX(), getMaxBuildHeight() - 1, c.getMaxBlockZ());
                start.placeInChunk(this, structureManager, generator, RandomSource.create(seed ^ c.toLong()), chunkBox, c);
            }
        return start;
    }

    /** The overworld generator, a TFC one (with its chunk data): terrain heights come from the level's own blocks. */
    private final class Generator extends ChunkGenerator implements ChunkGeneratorExtension {
        @Override
        public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
            return ServerLevel.this.getHeight(type, x, z);
        }
    }

    /** One game tick of this level. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(this));
        gameTime++;
        if (!dimensionType().hasFixedTime()) dayTime++;
        NaturalSpawner.tick(this);
        for (BlockPos pos : new ArrayList<>(blocks.keySet())) {
            BlockState state = getBlockState(pos);
            if (state.isRandomlyTicking() && random.nextInt(4096) < RANDOM_TICK_SPEED) state.randomTick(this, pos, random);
        }
        tickEntities();
        tickBlockEntities();
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }
}
