package net.bribevo.tfc_spirits.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.bribevo.tfc_spirits.block.GodStatueBlock;
import net.bribevo.tfc_spirits.registry.ModBlocks;
import net.bribevo.tfc_spirits.registry.ModStructures;
import net.bribevo.tfc_spirits.spirit.God;

/**
 * A small ruined shrine of one god: a 9×9 platform of mixed bricks and cobble with
 * broken rear pillars, and the god's statue standing at its centre facing south
 * (turned with the piece rotation). Blocks are taken from the TFC variants of the
 * configured rock, falling back to vanilla stone blocks, and any site whose surface
 * around the footprint differs by more than {@code max_slope} is rejected.
 */
public class ShrineRuinStructure extends Structure {

    /**
     * max_slope defaults to 3 when absent. The god is stored by its serialized name.
     */
    public static final MapCodec<ShrineRuinStructure> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            settingsCodec(inst),
            Codec.STRING.fieldOf("rock").forGetter(s -> s.rock),
            Codec.STRING.fieldOf("god").forGetter(s -> s.god.getSerializedName()),
            Codec.INT.optionalFieldOf("max_slope", 3).forGetter(s -> s.maxSlope)
    ).apply(inst, ShrineRuinStructure::new));

    /** Horizontal reach of the footprint around the building origin (a 9×9 area). */
    static final int RADIUS = 4;

    /** The blueprint — slices bottom-up, each with rows from -RADIUS to +RADIUS. */
    private static final String[][] BLUEPRINT = {
            // y 0 — ground course with cobble edging
            {"..C...C..", ".CcbbbcC.", ".cbbbbbr.", "Cbbbbbbb.", ".bbbbbbbC",
             ".rbbbbbb.", ".cbbbbbc.", ".CcbbbcC.", "..C..B..."},
            // y 1 — platform fills in
            {".........", "..bbbbb..", ".bbbbbbb.", ".bbbbbbb.", ".bbbbbbb.",
             ".bbbbbbb.", "..bbbbb..", "....B....", "........."},
            // y 2 — upper platform with chiseled rear corners
            {".........", ".........", "..hbbbh..", "..bbbbb..", "..bbsbb..",
             "..bbbbb..", "...bbb...", ".........", "........."},
            // y 3 — rear pillars
            {".........", ".........", "..b...b..", ".........", ".........",
             ".........", ".........", ".........", "........."},
            // y 4 — chiseled pillar bands
            {".........", ".........", "..h...h..", ".........", ".........",
             ".........", ".........", ".........", "........."},
            // y 5 — broken arch springing from the pillars
            {".........", ".........", "..bb.bb..", ".........", ".........",
             ".........", ".........", ".........", "........."},
            // y 6 — arch remains
            {".........", ".........", "...b.b...", ".........", ".........",
             ".........", ".........", ".........", "........."}
    };
    /** Height above the base at which the god's statue starts. */
    private static final int STATUE_LAYER = 3;

    /** How far below the ground course a foundation may reach on uneven land. */
    private static final int FOUNDATION_DEPTH = 6;
    /** Headroom of the bounding box above the blueprint. */
    private static final int CLEAR_HEIGHT = 8;

    /** Probe offsets toward the four corners and edge midpoints of the site. */
    private static final int[][] SLOPE_SAMPLES = {
            {-RADIUS, -RADIUS}, {RADIUS, -RADIUS}, {-RADIUS, RADIUS}, {RADIUS, RADIUS},
            {0, -RADIUS}, {0, RADIUS}, {-RADIUS, 0}, {RADIUS, 0}
    };

    private final String rock;
    private final God god;
    private final int maxSlope;

    public ShrineRuinStructure(StructureSettings settings, String rock, String godName, int maxSlope) {
        super(settings);
        this.rock = rock;
        God parsed = God.byName(godName);
        if (parsed == null) {
            // This fails as soon as the codec builds the structure, rather than later at
            // generation time.
            throw new IllegalArgumentException("Unknown god '" + godName + "' for a shrine ruin");
        }
        this.god = parsed;
        // A negative max_slope is clamped to 0, which requires every probe to sit at exactly the
        // centre height.
        this.maxSlope = Math.max(maxSlope, 0);
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunk = context.chunkPos();
        // The offset keeps the 9×9 footprint inside the start chunk. x runs from chunk min+4 to
        // min+11, so x±RADIUS spans min+0 to min+15.
        int x = chunk.getMinBlockX() + RADIUS + context.random().nextInt(8);
        int z = chunk.getMinBlockZ() + RADIUS + context.random().nextInt(8);

        int y = surfaceAt(context, x, z);
        // Sites at sea level, or at most one block above it, are rejected.
        if (y <= context.chunkGenerator().getSeaLevel() + 1) {
            return Optional.empty();
        }
        if (!isFlatEnough(context, x, y, z)) {
            return Optional.empty();
        }
        BlockPos origin = new BlockPos(x, y, z);
        // Rotation is drawn after the two position rolls, so reordering these random calls changes
        // every shrine for an existing seed.
        Rotation rotation = Rotation.getRandom(context.random());
        return Optional.of(new GenerationStub(origin, builder ->
                builder.addPiece(new ShrineRuinPiece(origin, rock, god, rotation))));
    }

    private static int surfaceAt(GenerationContext context, int blockX, int blockZ) {
        return context.chunkGenerator().getFirstOccupiedHeight(blockX, blockZ,
                Heightmap.Types.WORLD_SURFACE_WG, context.heightAccessor(), context.randomState());
    }

    /** Whether no probed surface point differs from the centre by more than the allowed slope. */
    private boolean isFlatEnough(GenerationContext context, int x, int y, int z) {
        for (int[] off : SLOPE_SAMPLES) {
            // Offsets of ±RADIUS land on the footprint's own corners and edge midpoints.
            int sample = surfaceAt(context, x + off[0], z + off[1]);
            // With the default slope of 3 and a centre at y 70, a probe at 74 or 66 rejects the
            // site, while 73 or 67 passes.
            if (Math.abs(sample - y) > maxSlope) {
                return false;
            }
        }
        return true;
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.SHRINE_RUIN.get();
    }

    /**
     * The single piece: the blueprint stamped through the piece rotation, foundations
     * under the ground course, and the god's statue at the centre.
     */
    public static class ShrineRuinPiece extends StructurePiece {

        private final String rock;
        private final God god;
        private final Rotation rotation;
        /** The surface y the footprint was laid out on. */
        private final int originY;

        public ShrineRuinPiece(BlockPos origin, String rock, God god, Rotation rotation) {
            // The box reaches down to originY-7, the deepest foundation block
            // (baseY-FOUNDATION_DEPTH). It reaches up to originY+15, leaving room above the top
            // layer (originY+5) for the statue.
            super(ModStructures.SHRINE_RUIN_PIECE.get(), 0, new BoundingBox(
                    origin.getX() - RADIUS,
                    origin.getY() - (FOUNDATION_DEPTH + 1),
                    origin.getZ() - RADIUS,
                    origin.getX() + RADIUS,
                    origin.getY() + BLUEPRINT.length + CLEAR_HEIGHT,
                    origin.getZ() + RADIUS));
            this.rock = rock;
            this.god = god;
            this.rotation = rotation;
            // Kept and saved separately so baseY can be recomputed after the piece is reloaded.
            this.originY = origin.getY();
        }

        public ShrineRuinPiece(CompoundTag tag) {
            super(ModStructures.SHRINE_RUIN_PIECE.get(), tag);
            // These keys must match those written in addAdditionalSaveData.
            this.rock = tag.getString("Rock");
            String godName = tag.getString("God");
            God god = God.byName(godName);
            // An unknown saved god falls back to GWANADOR so the piece still loads.
            this.god = god != null ? god : God.GWANADOR;
            // This must be a Rotation constant name as written by addAdditionalSaveData. A missing
            // or different value makes valueOf throw.
            this.rotation = Rotation.valueOf(tag.getString("Rot"));
            this.originY = tag.getInt("OriginY");
        }

        @Override
        protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
            tag.putString("Rock", rock);
            tag.putString("God", god.getSerializedName());
            tag.putString("Rot", rotation.name());
            tag.putInt("OriginY", originY);
        }

        @Override
        public void postProcess(WorldGenLevel level, StructureManager structureManager,
                                ChunkGenerator generator, RandomSource random, BoundingBox chunkBox,
                                ChunkPos chunkPos, BlockPos pivot) {
            // The box is a square centred on the origin, so its min corner plus RADIUS gives back
            // the origin x and z under any rotation, including after reloading.
            int cx = boundingBox.minX() + RADIUS;
            int cz = boundingBox.minZ() + RADIUS;
            int baseY = originY - 1;   // the ground course sits one below the surface

            for (int y = 0; y < BLUEPRINT.length; y++) {
                String[] layer = BLUEPRINT[y];
                for (int row = 0; row < layer.length; row++) {
                    String line = layer[row];
                    for (int col = 0; col < line.length(); col++) {
                        char code = line.charAt(col);
                        if (code == '.') {
                            continue;
                        }
                        BlockPos pos = rotated(cx, cz, col - RADIUS, row - RADIUS, baseY + y);
                        // postProcess runs once per chunk the box touches. Each call writes only
                        // the blocks inside that chunk's box, so together the calls place every
                        // block once.
                        if (!chunkBox.isInside(pos)) {
                            continue;
                        }
                        // Flag 2 sends the change to clients without neighbour updates. The state
                        // is rotated too, so slabs and directional blocks turn with the layout.
                        level.setBlock(pos, blockFor(code, random).rotate(rotation), Block.UPDATE_CLIENTS);
                        // Only the ground course gets foundations; the upper layers rest on it.
                        if (y == 0) {
                            foundation(level, chunkBox, pos);
                        }
                    }
                }
            }
            // The statue starts on top of the 's' block at y 2. Every higher layer is empty at the
            // centre, so the blueprint never covers it.
            placeStatue(level, chunkBox, cx, cz, baseY);
        }

        /** The god's statue at the platform center, facing south before rotation. */
        private void placeStatue(WorldGenLevel level, BoundingBox chunkBox, int cx, int cz, int baseY) {
            Block block = ModBlocks.GOD_STATUES.get(this.god).get();
            // If the registered statue is not a GodStatueBlock, the shrine is left without a
            // statue.
            if (!(block instanceof GodStatueBlock statue)) {
                return;
            }
            Direction facing = this.rotation.rotate(Direction.SOUTH);
            BlockState state = statue.defaultBlockState().setValue(GodStatueBlock.FACING, facing);
            // One block is placed per segment, counted up from 0 at the bottom, each tagged with
            // its SEGMENT index.
            for (int segment = 0; segment < this.god.getHeight(); segment++) {
                BlockPos pos = new BlockPos(cx, baseY + STATUE_LAYER + segment, cz);
                if (chunkBox.isInside(pos)) {
                    level.setBlock(pos, state.setValue(GodStatueBlock.SEGMENT, segment), Block.UPDATE_CLIENTS);
                }
            }
        }

        /**
         * Fills raw rock below a ground-course block until it reaches a solid block,
         * the edge of the box, or the foundation depth.
         */
        private void foundation(WorldGenLevel level, BoundingBox chunkBox, BlockPos pillar) {
            BlockState raw = resolve("rock/raw/", "", Blocks.STONE);
            // At most six blocks go below each ground-course block, matching the bottom of the
            // bounding box.
            for (int depth = 1; depth <= FOUNDATION_DEPTH; depth++) {
                BlockPos below = pillar.below(depth);
                if (!chunkBox.isInside(below)) {
                    return;
                }
                BlockState state = level.getBlockState(below);
                // Anything that is not a full opaque cube, such as air, water or plants, is
                // replaced, so the foundation fills gaps down to real ground.
                if (state.isSolidRender(level, below)) {
                    return;
                }
                level.setBlock(below, raw, Block.UPDATE_CLIENTS);
            }
        }

        /** Maps a blueprint (col,row) offset through the piece rotation. */
        private BlockPos rotated(int cx, int cz, int col, int row, int y) {
            return switch (rotation) {
                // Turning clockwise, blueprint east (col +1) becomes south (z +1), and row 0, the
                // north edge (row -4), ends up at cx+4 on the east side.
                case CLOCKWISE_90 -> new BlockPos(cx - row, y, cz + col);
                case CLOCKWISE_180 -> new BlockPos(cx - col, y, cz - row);
                case COUNTERCLOCKWISE_90 -> new BlockPos(cx + row, y, cz - col);
                default -> new BlockPos(cx + col, y, cz + row);
            };
        }

        /** The block for a blueprint key, with random moss and cracks for weathering. */
        private BlockState blockFor(char code, RandomSource random) {
            return switch (code) {
                case 'h' -> resolve("rock/chiseled/", "", Blocks.CHISELED_STONE_BRICKS);
                case 'b' -> {
                    // Rolls 0–1 give mossy bricks (20%), 2–4 give cracked bricks (30%) and 5–9
                    // give plain bricks (50%).
                    int roll = random.nextInt(10);
                    if (roll < 2) {
                        yield resolve("rock/mossy_bricks/", "", Blocks.MOSSY_STONE_BRICKS);
                    }
                    if (roll < 5) {
                        yield resolve("rock/cracked_bricks/", "", Blocks.CRACKED_STONE_BRICKS);
                    }
                    yield resolve("rock/bricks/", "", Blocks.STONE_BRICKS);
                }
                case 'B' -> resolve("rock/bricks/", "_slab", Blocks.STONE_BRICK_SLAB);
                // One in three edging slabs is mossy cobble.
                case 'C' -> random.nextInt(3) == 0
                        ? resolve("rock/mossy_cobble/", "_slab", Blocks.MOSSY_COBBLESTONE_SLAB)
                        : resolve("rock/cobble/", "_slab", Blocks.COBBLESTONE_SLAB);
                // One in three cobble blocks is mossy.
                case 'c' -> random.nextInt(3) == 0
                        ? resolve("rock/mossy_cobble/", "", Blocks.MOSSY_COBBLESTONE)
                        : resolve("rock/cobble/", "", Blocks.COBBLESTONE);
                case 'r' -> resolve("rock/raw/", "", Blocks.STONE);
                // 's' marks the block the statue stands on. Any unlisted code also becomes plain
                // bricks.
                default -> resolve("rock/bricks/", "", Blocks.STONE_BRICKS);  // 's' and fallback
            };
        }

        private BlockState resolve(String prefix, String suffix, Block fallback) {
            // For rock "granite" with prefix "rock/bricks/" and suffix "_slab" this looks up
            // tfc:rock/bricks/granite_slab. The rock must form a valid resource path or this
            // throws. An unregistered id falls back to the vanilla block.
            Block block = BuiltInRegistries.BLOCK.getOptional(
                    ResourceLocation.fromNamespaceAndPath("tfc", prefix + rock + suffix)).orElse(null);
            return (block != null ? block : fallback).defaultBlockState();
        }
    }
}
