package net.bribevo.tfc_spirits.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.dries007.tfc.world.ChunkGeneratorExtension;
import net.dries007.tfc.world.chunkdata.ChunkData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.bribevo.tfc_spirits.registry.ModBlocks;
import net.bribevo.tfc_spirits.registry.ModStructures;

import org.jetbrains.annotations.Nullable;

/**
 * Fairy Ring — a circle of fairy-ring mushrooms on cleared ground, with runestones scattered rarely across the surrounding
 * territory.
 *
 * <p>Rings only generate where TFC's average rainfall reaches {@code min_rainfall}, on land above sea level, and away from
 * the coast:
 * <ul>
 *   <li>wet enough — average rainfall at the chunk centre;</li>
 *   <li>above the sea — the surface at the chunk centre is higher than sea level;</li>
 *   <li>inland — ocean-floor samples around the centre all lie above the waterline.</li>
 * </ul>
 *
 * The territory radius sets the piece's bounding box, so runestones may be placed anywhere on that disc.
 */
public class FairyRingStructure extends Structure {
    public static final MapCodec<FairyRingStructure> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            settingsCodec(inst),
            Codec.FLOAT.optionalFieldOf("min_rainfall", 300f).forGetter(s -> s.minRainfall),
            Codec.INT.optionalFieldOf("radius", 2).forGetter(s -> s.radius),
            Codec.INT.optionalFieldOf("territory_radius", 128).forGetter(s -> s.territoryRadius),
            Codec.INT.optionalFieldOf("coast_clearance", 48).forGetter(s -> s.coastClearance)
    ).apply(inst, FairyRingStructure::new));

    // Ocean-floor samples fanned around the centre decide whether it sits far enough inland.
    private static final int COAST_SAMPLE_DIRECTIONS = 8;
    private static final int COAST_SAMPLE_RINGS = 2;
    private static final int COAST_MARGIN = 3;

    private final float minRainfall;
    /** Radius of the mushroom rim and of the resurfaced floor disc inside it. */
    private final int radius;
    /** Half-width of the piece's bounding box; runestones scatter within this distance of the centre. */
    private final int territoryRadius;
    private final int coastClearance;

    public FairyRingStructure(StructureSettings config, float minRainfall, int radius, int territoryRadius, int coastClearance) {
        super(config);
        this.minRainfall = minRainfall;
        this.radius = radius;
        // Keeps the territory at least one block beyond the ring rim.
        this.territoryRadius = Math.max(territoryRadius, radius + 1); // the territory always extends past the ring.
        this.coastClearance = Math.max(coastClearance, 0);
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext ctx) {
        final ChunkPos chunkPos = ctx.chunkPos();
        final int centreX = chunkPos.getMiddleBlockX();
        final int centreZ = chunkPos.getMiddleBlockZ();

        // --- rainfall gate ---------------------------------------------------------------
        if (!isWetEnough(ctx, new BlockPos(centreX, 0, centreZ))) return Optional.empty();

        // --- surface height at the chunk centre; must be above sea level -----------------------------------------------------------------
        int surfaceY = ctx.chunkGenerator().getFirstOccupiedHeight(centreX, centreZ, Heightmap.Types.WORLD_SURFACE_WG, ctx.heightAccessor(), ctx.randomState());
        // A surface exactly at sea level is rejected; it must be strictly higher.
        if (surfaceY <= ctx.chunkGenerator().getSeaLevel()) return Optional.empty();

        // --- reject coastal ground: every fanned sample has to lie above the waterline -----------------------------
        if (!isInland(ctx, centreX, centreZ)) return Optional.empty();

        // The ring stands on the surface: its floor is the top block, its mushrooms one above.
        final BlockPos origin = new BlockPos(centreX, surfaceY + 1, centreZ);
        // The piece spans the full build height, so clearing and runestones are never cut off
        // vertically.
        final int minBuild = ctx.heightAccessor().getMinBuildHeight(), maxBuild = ctx.heightAccessor().getMaxBuildHeight();
        return Optional.of(new GenerationStub(origin, builder -> builder.addPiece(
                new FairyRingPiece(origin, radius, territoryRadius, minBuild, maxBuild))));
    }

    /**
     * The cells of the mushroom rim: offsets whose Euclidean distance from the centre is within half a block of {@code radius}.
     */
    static List<int[]> rimOffsets(int radius) {
        List<int[]> cells = new ArrayList<>();
        for (int dx = -radius; dx <= radius; dx++)
            for (int dz = -radius; dz <= radius; dz++)
                if (Math.abs(Math.sqrt(dx * dx + dz * dz) - radius) <= 0.5) cells.add(new int[]{dx, dz});
        return cells;
    }

    /** True when every ocean-floor sample on the rings out to coastClearance lies above sea level plus COAST_MARGIN. */
    private boolean isInland(GenerationContext ctx, int centreX, int centreZ) {
        // Zero turns the coast check off. The constructor clamps negative values to zero, so they
        // do the same.
        if (coastClearance <= 0) return true;
        ChunkGenerator generator = ctx.chunkGenerator();
        // A sample passes only if its ocean floor is at least sea level + 4. Shallow shelves
        // within 3 blocks of the surface still count as water.
        final int waterThreshold = generator.getSeaLevel() + COAST_MARGIN;
        for (int ring = 1; ring <= COAST_SAMPLE_RINGS; ring++) {
            // Integer division spaces the rings evenly out to coastClearance. With the default 48
            // they sit at 24 and 48 blocks.
            int distance = coastClearance * ring / COAST_SAMPLE_RINGS;
            for (int i = 0; i < COAST_SAMPLE_DIRECTIONS; i++) {
                double angle = 2.0 * Math.PI * i / COAST_SAMPLE_DIRECTIONS;
                // Directions are 45° apart. On diagonals the offset is rounded, so at 48 blocks it
                // becomes (±34, ±34).
                int sampleX = centreX + (int) Math.round(Math.cos(angle) * distance);
                int sampleZ = centreZ + (int) Math.round(Math.sin(angle) * distance);
                int floor = generator.getFirstOccupiedHeight(sampleX, sampleZ, Heightmap.Types.OCEAN_FLOOR_WG, ctx.heightAccessor(), ctx.randomState());
                // One low sample anywhere on either ring rejects the whole site.
                if (floor <= waterThreshold) return false;
            }
        }
        return true;
    }


    /** Compares TFC's average rainfall at {@code pos} against minRainfall; passes whenever the chunk data is unavailable. */
    private boolean isWetEnough(GenerationContext ctx, BlockPos pos) {
        ChunkData chunkData;
        try {
            // Generators without TFC chunk data skip the rainfall gate rather than blocking every
            // ring.
            if (!(ctx.chunkGenerator() instanceof ChunkGeneratorExtension ext)) return true;
            chunkData = ext.chunkDataGenerator().createAndGenerate(ctx.chunkPos());
        } catch (Throwable ignored) {
            return true;
        }
        if (chunkData == null || chunkData == ChunkData.EMPTY) return true;
        ChunkData.Status status = chunkData.status();
        // Chunk data that has not reached PARTIAL or FULL has no usable rainfall, so the gate lets
        // it through.
        if (status != ChunkData.Status.PARTIAL && status != ChunkData.Status.FULL) return true;
        return chunkData.getAverageRainfall(pos) >= minRainfall;
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.FAIRY_RING.get();
    }

    // ====================================================================================================

    public static class FairyRingPiece extends StructurePiece {
        /** One in this many eligible columns outside the cleared circle gets a runestone. */
        private static final int RUNESTONE_RARITY = 60;
        /**
         * Fixed clearing and runestone-exclusion radius; it does not follow the configured ring
         * radius.
         */
        private static final int CLEAR_RADIUS = 5;
        private static final int CLEAR_HEIGHT = 3;
        private static final int FOOTING_SEARCH = 6;

        private final int radius;
        private final int territoryRadius;
        private final int originY;

        public FairyRingPiece(BlockPos origin, int radius, int territoryRadius, int buildMinY, int buildMaxY) {
            super(ModStructures.FAIRY_RING_PIECE.get(), 0, new BoundingBox(origin.getX() - territoryRadius, buildMinY, origin.getZ() - territoryRadius, origin.getX() + territoryRadius, buildMaxY, origin.getZ() + territoryRadius));
            this.radius = radius;
            this.territoryRadius = territoryRadius;
            this.originY = origin.getY();
        }

        /**
         * These keys must match those written in addAdditionalSaveData, or a saved ring reloads
         * with zeros.
         */
        public FairyRingPiece(CompoundTag tag) {
            super(ModStructures.FAIRY_RING_PIECE.get(), tag);
            this.radius = tag.getInt("Radius");
            this.territoryRadius = tag.getInt("TerritoryRadius");
            this.originY = tag.getInt("OriginY");
        }

        @Override
        protected void addAdditionalSaveData(StructurePieceSerializationContext ctx, CompoundTag tag) {
            tag.putInt("Radius", radius);
            tag.putInt("TerritoryRadius", territoryRadius);
            tag.putInt("OriginY", originY);
        }

        @Override
        public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource rng, BoundingBox writeBox, ChunkPos chunkPos, BlockPos pivot) {
            final BlockState runestone = ModBlocks.RUNESTONE.get().defaultBlockState();
            // The bounding box was built as origin ± territoryRadius, so adding territoryRadius
            // back to minX/minZ recovers the centre. Only OriginY is saved, so X and Z must come
            // from the box. Example: centre x = 100 with territory 128 gives minX = -28, and -28 +
            // 128 = 100.
            final int cx = boundingBox.minX() + territoryRadius, cz = boundingBox.minZ() + territoryRadius;
            // postProcess runs once per chunk the box touches. Each call works only on the overlap
            // of the piece box and writeBox.
            final int minX = Math.max(boundingBox.minX(), writeBox.minX()), maxX = Math.min(boundingBox.maxX(), writeBox.maxX());
            final int minZ = Math.max(boundingBox.minZ(), writeBox.minZ()), maxZ = Math.min(boundingBox.maxZ(), writeBox.maxZ());

            // Open the circle: clear the columns around the centre, then lay the ring.
            for (int x = minX; x <= maxX; x++)
                for (int z = minZ; z <= maxZ; z++)
                    if (Math.hypot(x - cx, z - cz) <= CLEAR_RADIUS) clearColumn(level, writeBox, x, z);
            // The ring is laid after the columns are cleared. The clear circle (radius 5) covers
            // the default rim at radius 2, so clearing afterwards could wipe cells the ring just
            // filled. Each call writes only the ring cells inside its own writeBox.
            layRing(level, writeBox, cx, cz);

            // Scatter runestones rarely across the rest of the territory.
            for (int x = minX; x <= maxX; x++)
                for (int z = minZ; z <= maxZ; z++) {
                    double distance = Math.hypot(x - cx, z - cz);
                    // Runestones stay off the cleared circle and off the box corners beyond the
                    // territory disc.
                    if (distance <= CLEAR_RADIUS || distance > territoryRadius) continue;
                    // The chance is 1 in 60 per eligible column. With the default territory of 128
                    // the disc is about 51,000 columns, so roughly 850 runestone attempts are
                    // expected before grounding failures.
                    if (rng.nextInt(RUNESTONE_RARITY) != 0) continue;
                    BlockPos mark = groundedSurface(level, x, z);
                    if (mark != null && writeBox.isInside(mark)) level.setBlock(mark, runestone, Block.UPDATE_CLIENTS);
                }
        }

        /** Clears up to CLEAR_HEIGHT blocks starting at the grounded surface of one column. */
        private void clearColumn(WorldGenLevel level, BoundingBox writeBox, int x, int z) {
            BlockPos surface = groundedSurface(level, x, z);
            if (surface == null) return;
            for (int dy = 0; dy < CLEAR_HEIGHT; dy++) {
                BlockPos at = surface.above(dy);
                if (writeBox.isInside(at) && !level.getBlockState(at).isAir())
                    level.setBlock(at, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }

        /** Clears the disc above the ring's floor level, resurfaces the floor beneath it, then places mushrooms along the rim. */
        private void layRing(WorldGenLevel level, BoundingBox writeBox, int cx, int cz) {
            BlockState capRing = ModBlocks.FAIRY_RING_MUSHROOM.get().defaultBlockState();
            for (int dx = -radius; dx <= radius; dx++)
                for (int dz = -radius; dz <= radius; dz++) {
                    // The floor disc reaches radius + 0.5, the same outer limit as rimOffsets, so
                    // every rim cell gets a resurfaced block under it.
                    if (Math.hypot(dx, dz) > radius + 0.5) continue;
                    // Every floor cell uses the centre's surface height, so the ring is flat even
                    // on sloping ground.
                    BlockPos floor = new BlockPos(cx + dx, originY, cz + dz);
                    if (!writeBox.isInside(floor)) continue;
                    for (int dy = 0; dy < CLEAR_HEIGHT; dy++) { // clear above every floor cell
                        BlockPos up = floor.above(dy);
                        if (writeBox.isInside(up) && !level.getBlockState(up).isAir())
                            level.setBlock(up, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                    BlockPos below = floor.below();
                    if (writeBox.isInside(below)) level.setBlock(below, floorBlock(level, below), Block.UPDATE_ALL);
                }
            // --- The rim: fairy-ring mushrooms on the cells at distance radius --------------------------------------
            for (int[] cell : rimOffsets(radius)) {
                BlockPos mark = new BlockPos(cx + cell[0], originY, cz + cell[1]);
                if (writeBox.isInside(mark)) level.setBlock(mark, capRing, Block.UPDATE_CLIENTS);
            }
        }

        /** Floor block: the grass form of the existing block, else of the footing, else of nearby ground; otherwise the footing itself. */
        private BlockState floorBlock(WorldGenLevel level, BlockPos pos) {
            // Looks one to six blocks below the floor cell and falls back to dirt, so a floor
            // block is always placed.
            BlockState below = footing(level, pos);
            BlockState grass = grassForm(level.getBlockState(pos));
            if (grass == null) grass = grassForm(below);
            if (grass == null) grass = surroundingGrass(level, pos);
            return grass != null ? grass : below;
        }

        // TFC block families whose variants have a matching grass/ block; anything else has no grass form.
        private static final Set<String> SOIL_FAMILIES = Set.of("grass", "dirt", "coarse_dirt", "rooted_dirt", "farmland", "grass_path", "mud", "muddy_roots");
        /** How far out the fallback search walks to find soil with a grass form. */
        private static final int SOIL_SAMPLE_RADIUS = 8;

        /** The grass variant matching a soil block, {@code null} when the block has none. */
        @Nullable
        private static BlockState grassForm(BlockState below) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(below.getBlock());
            if (id == null) return null;
            if (!id.getNamespace().equals("tfc")) // vanilla soils become a grass block
                return below.is(Blocks.DIRT) || below.is(Blocks.COARSE_DIRT) || below.is(Blocks.ROOTED_DIRT) || below.is(Blocks.PODZOL) || below.is(Blocks.GRASS_BLOCK) || below.is(Blocks.FARMLAND)
                    ? Blocks.GRASS_BLOCK.defaultBlockState() : null;
            String path = id.getPath();
            // Peat has no variant suffix, so it is matched by its full path before the slash
            // split.
            if (path.equals("peat") || path.equals("peat_grass")) return lookup("peat_grass");
            int slash = path.indexOf('/');
            if (slash < 0) return null;
            // A TFC id such as "dirt/loam" splits into family "dirt" and variant "loam", and maps
            // to "grass/loam".
            String family = path.substring(0, slash), variant = path.substring(slash + 1);
            // Clay keeps its own grass family instead of the shared grass/ one.
            if (family.equals("clay") || family.equals("clay_grass")) return lookup("clay_grass/" + variant);
            return SOIL_FAMILIES.contains(family) ? lookup("grass/" + variant) : null;
        }

        @Nullable
        private static BlockState lookup(String path) {
            Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("tfc", path));
            return block == null ? null : block.defaultBlockState();
        }

        /** Searches square shells outward from {@code pos} for grounded surface soil that has a grass form. */
        @Nullable
        private static BlockState surroundingGrass(WorldGenLevel level, BlockPos pos) {
            for (int radius = 1; radius <= SOIL_SAMPLE_RADIUS; radius++)
                for (int dx = -radius; dx <= radius; dx++)
                    for (int dz = -radius; dz <= radius; dz++) {
                        // Only cells on the square's outer shell are probed, so nearer soil wins.
                        // Shell r holds 8r cells, giving at most 288 probes out to
                        // SOIL_SAMPLE_RADIUS.
                        if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) continue; // ring shell only
                        BlockPos probe = groundedSurface(level, pos.getX() + dx, pos.getZ() + dz);
                        if (probe == null) continue;
                        // The soil checked is the block under the grounded cell, not the empty
                        // cell itself.
                        BlockState grass = grassForm(level.getBlockState(probe.below()));
                        if (grass != null) return grass;
                    }
            return null;
        }

        /** First solid block within FOOTING_SEARCH blocks below {@code pos}; dirt when none is found. */
        private BlockState footing(WorldGenLevel level, BlockPos pos) {
            for (int dy = 1; dy <= FOOTING_SEARCH; dy++) {
                BlockPos below = pos.below(dy);
                BlockState state = level.getBlockState(below);
                if (state.isSolidRender(level, below)) return state;
            }
            return Blocks.DIRT.defaultBlockState();
        }

        /**
         * Walks down from the surface heightmap for up to four blocks to the first cell resting on a solid block.
         * Returns that cell, or {@code null} if it is itself solid or no such cell is found.
         */
        @Nullable
        private static BlockPos groundedSurface(WorldGenLevel level, int x, int z) {
            // WORLD_SURFACE_WG gives the first free height above the top block, so dy = 0 normally
            // tests the air cell above the ground.
            int topY = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
            for (int dy = 0; dy < 4; dy++) {
                BlockPos top = new BlockPos(x, topY - dy, z);
                BlockPos below = top.below();
                if (!level.getBlockState(below).isSolidRender(level, below)) continue;
                // Stops at the first solid footing found. A solid cell there yields null instead
                // of searching further down.
                return level.getBlockState(top).isSolidRender(level, top) ? null : top;
            }
            return null;
        }
    }
}
