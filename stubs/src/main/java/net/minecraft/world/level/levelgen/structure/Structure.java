package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

/** Stand-in for Minecraft's Structure (host code, not rebuilt here): finds a generation point and builds its pieces. */
public abstract class Structure {
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) { this.settings = settings; }

    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(RecordCodecBuilder.Instance<S> instance) {
        return StructureSettings.CODEC.forGetter(s -> s.settings);
    }

    public abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    public abstract StructureType<?> type();

    /** Runs the generation point search for the chunk and collects the pieces; an invalid start if none. */
    public StructureStart generate(ChunkGenerator generator, RandomState randomState, long seed, ChunkPos chunkPos, LevelHeightAccessor heightAccessor) {
        // The random is seeded here from the world seed mixed with the packed chunk position,
        // whereas the game seeds a large-feature random from the seed and the chunk's x and z. The
        // same seed therefore yields different random sequences than in the game.
        RandomSource random = RandomSource.create(seed ^ chunkPos.toLong() * 341873128712L);
        Optional<GenerationStub> stub = findGenerationPoint(new GenerationContext(generator, randomState, random, seed, chunkPos, heightAccessor));
        if (stub.isEmpty()) return StructureStart.INVALID_START;
        StructurePiecesBuilder builder = new StructurePiecesBuilder();
        stub.get().generator().accept(builder);
        return builder.pieces().isEmpty() ? StructureStart.INVALID_START : new StructureStart(this, chunkPos, builder.pieces());
    }

    /** The data-driven settings; biomes and spawn overrides are not simulated, so only these are read. */
    public record StructureSettings(String step, String terrainAdaptation) {
        public static final MapCodec<StructureSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.STRING.optionalFieldOf("step", "surface_structures").forGetter(StructureSettings::step),
                Codec.STRING.optionalFieldOf("terrain_adaptation", "none").forGetter(StructureSettings::terrainAdaptation)
        ).apply(i, StructureSettings::new));
    }

    public record GenerationContext(ChunkGenerator chunkGenerator, RandomState randomState, RandomSource random, long seed,
                                    ChunkPos chunkPos, LevelHeightAccessor heightAccessor) {}

    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {}
}
