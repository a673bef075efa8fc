package net.bribevo.tfc_spirits.item;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.bribevo.tfc_spirits.registry.ModTags;

import org.jetbrains.annotations.Nullable;

/**
 * Staff of Herbs.
 *
 * Right-click a grass block and tall grass sprouts in a 3 block radius around it,
 * growing outward with a delay that grows with distance.
 *
 * Right-click a spreadable plant to multiply it in waves: each sprout that takes root
 * schedules further sprouts around itself, up to the third wave.
 */
@EventBusSubscriber(modid = "tfc_spirits")
public class StaffOfHerbsItem extends Item {

    /** Last wave that still spreads to its neighbours is the one before this. */
    private static final int SPREAD_WAVES = 3;
    /** Sprout attempts each plant scatters to its neighbours. */
    private static final int SPROUTS_PER_WAVE = 3;
    /** Radius of the grass patch sown around a clicked grass block. */
    private static final int GRASS_RADIUS = 3;
    /** How far around the clicked block the pool looks for tall grass types. */
    private static final int GRASS_SAMPLE_RADIUS = 6;

    /**
     * Shared by every level and every staff. Tasks are added from useOn on the server and drained
     * in onServerTick. The list lives only in memory, so queued growth is dropped when the server
     * stops.
     */
    private static final List<GrowTask> PENDING_GROWTH = new ArrayList<>();

    public StaffOfHerbsItem(Properties properties) {
        // Each server-side use costs one point, so a fresh staff gives 25 uses.
        super(properties.durability(25));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos clickedPos = context.getClickedPos();
        BlockState clicked = level.getBlockState(clickedPos);

        boolean onSoil = clicked.is(ModTags.Blocks.GRASS_BLOCKS);
        // Grass blocks win over plants, so isSpreadablePlant is only consulted for blocks that are
        // not grass.
        boolean onPlant = !onSoil && isSpreadablePlant(clicked);
        if (!onSoil && !onPlant) {
            return InteractionResult.PASS;
        }

        // The client only returns success for the hand swing. Growth, sound and durability loss
        // happen once, on the server.
        if (level instanceof ServerLevel serverLevel) {
            if (onSoil) {
                sowGrass(serverLevel, clickedPos);
            } else {
                // Anchor on the lower half so both halves of a double plant get found.
                BlockPos base = lowerHalf(serverLevel, clickedPos);
                // The spread starts at wave 1 and copies the lower half's state, so each sprout is
                // placed as a whole plant.
                scheduleSpread(serverLevel, base, serverLevel.getBlockState(base), 1);
            }

            level.playSound(null, clickedPos, SoundEvents.GRASS_PLACE, SoundSource.PLAYERS, 0.6F, 1.4F);

            Player player = context.getPlayer();
            if (player != null) {
                ItemStack stack = context.getItemInHand();
                stack.hurtAndBreak(1, player, context.getHand() == InteractionHand.MAIN_HAND
                        ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            }
        }

        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    // Plant detection

    /** Flowers, double plants and TFC plants other than saplings, leaves, branches and bushes. */
    private static boolean isSpreadablePlant(BlockState state) {
        var block = state.getBlock();
        if (block instanceof FlowerBlock || block instanceof DoublePlantBlock) {
            return true;
        }
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        // Only blocks in the "tfc" namespace with a "plant/" path count. The exclusions below are
        // plain substring tests on that path.
        if (id == null || !id.getNamespace().equals("tfc") || !id.getPath().startsWith("plant/")) {
            return false;
        }
        String path = id.getPath();
        return !path.contains("sapling") && !path.contains("leaves") && !path.contains("branch")
                && !path.contains("bush");
    }

    /** The block a growing plant should be scheduled from — the lower half for double plants. */
    private static BlockPos lowerHalf(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        Property<?> part = partProperty(state);
        // Steps down only when the block below is the same block, so a lone upper half keeps its
        // own position.
        if (part != null && "upper".equals(valueName(state, part))) {
            BlockPos below = pos.below();
            if (level.getBlockState(below).is(state.getBlock())) {
                return below;
            }
        }
        return pos;
    }

    // Scheduling / sprouting

    /** Queues up to {@link #SPROUTS_PER_WAVE} sprouts at random horizontal neighbours of {@code from}. */
    private static void scheduleSpread(ServerLevel level, BlockPos from, BlockState template, int wave) {
        RandomSource random = level.getRandom();
        for (int i = 0; i < SPROUTS_PER_WAVE; i++) {
            // Each axis offset is -1, 0 or 1, so one pick in nine lands on from itself and is
            // dropped, and a wave can queue fewer than three sprouts. Two picks can hit the same
            // target, and place then refuses the second. Height stays that of from, and plant
            // adjusts it.
            BlockPos target = from.offset(random.nextInt(3) - 1, 0, random.nextInt(3) - 1);
            if (target.equals(from)) continue;  // wasted attempt
            // Stagger so the spread reads as a rolling wave, and jitter each task so the growth
            // fills in unevenly instead of in perfect generations.
            PENDING_GROWTH.add(new GrowTask(level, target, template, wave, 4 + random.nextInt(4)));
        }
    }

    /**
     * Click grass: sow randomly chosen tall grass types on the grass blocks in a circle around
     * the clicked block, skipping about a quarter of the spots.
     */
    private static void sowGrass(ServerLevel level, BlockPos center) {
        List<BlockState> pool = grassPool(level, center);
        if (pool.isEmpty()) return;
        RandomSource random = level.getRandom();
        for (int x = -GRASS_RADIUS; x <= GRASS_RADIUS; x++) {
            for (int z = -GRASS_RADIUS; z <= GRASS_RADIUS; z++) {
                // With radius 3 this keeps 29 of the 49 columns. (3,0) is in, but (3,1) is out
                // because 10 > 9.
                if (x * x + z * z > GRASS_RADIUS * GRASS_RADIUS) continue;  // circle, not square
                if (random.nextInt(4) == 0) continue;        // ~1/4 skipped so the patch is uneven
                BlockPos soil = findSoil(level, center.offset(x, 0, z));
                if (soil == null) continue;
                BlockState grass = pool.get(random.nextInt(pool.size()));
                // Three ticks per block of distance, plus one. The centre fires after 1 tick,
                // (2,2) after 9 (sqrt 8 ≈ 2.83, × 3 → 8, +1), and (3,0) after 10.
                int delay = (int) (Math.sqrt(x * x + z * z) * 3.0) + 1;
                // Wave 3: sown grass does not spread any further.
                PENDING_GROWTH.add(new GrowTask(level, soil.above(), grass, SPREAD_WAVES, delay));
            }
        }
    }

    /** First grass block with replaceable space above, scanning from two above to two below {@code column}. */
    @Nullable
    private static BlockPos findSoil(ServerLevel level, BlockPos column) {
        // Scans top-down, so when several grass blocks in the window qualify, the highest one
        // wins. The grass is queued one block above it.
        for (int dy = 2; dy >= -2; dy--) {
            BlockPos pos = column.above(dy);
            if (level.getBlockState(pos).is(ModTags.Blocks.GRASS_BLOCKS)
                    && level.getBlockState(pos.above()).canBeReplaced()) {
                return pos;
            }
        }
        return null;
    }

    /** Every distinct tall grass type found around the clicked block, as default blockstates. */
    private static List<BlockState> grassPool(ServerLevel level, BlockPos center) {
        List<BlockState> found = new ArrayList<>();
        List<Block> seen = new ArrayList<>();
        // Samples a 13 × 7 × 13 box (1183 blocks) around the click. Deduplicating by block keeps
        // one entry per grass type, and taking the default state drops whatever properties the
        // sampled grass had.
        for (BlockPos pos : BlockPos.betweenClosed(
                center.offset(-GRASS_SAMPLE_RADIUS, -3, -GRASS_SAMPLE_RADIUS),
                center.offset(GRASS_SAMPLE_RADIUS, 3, GRASS_SAMPLE_RADIUS))) {
            BlockState state = level.getBlockState(pos);
            if (state.is(ModTags.Blocks.TALL_GRASSES) && !seen.contains(state.getBlock())) {
                seen.add(state.getBlock());
                found.add(state.getBlock().defaultBlockState());
            }
        }
        if (!found.isEmpty()) {
            return found;
        }
        // No tall grass nearby: fall back to every block in the tag.
        for (Holder<Block> holder : BuiltInRegistries.BLOCK.getTagOrEmpty(ModTags.Blocks.TALL_GRASSES)) {
            found.add(holder.value().defaultBlockState());
        }
        return found;
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Queued growth belongs to the levels of the server that stopped; dropped here, it never
        // reaches the next world loaded in the same process.
        PENDING_GROWTH.clear();
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (PENDING_GROWTH.isEmpty()) return;

        Iterator<GrowTask> iterator = PENDING_GROWTH.iterator();
        List<GrowTask> spawned = new ArrayList<>();
        while (iterator.hasNext()) {
            GrowTask task = iterator.next();
            // The counter is decremented before the test, so a task queued with delay 0 or 1 runs
            // on the first tick after queuing.
            if (--task.delayTicks > 0) continue;
            iterator.remove();

            BlockPos planted = plant(task.level, task.pos, task.template);
            if (planted == null) continue;
            sparkle(task.level, planted);
            // The successor task only carries data to scheduleSpread and is never queued itself.
            // Sprouts of wave 1 or 2 spread again, while wave 3 (SPREAD_WAVES) stops, so a clicked
            // plant yields at most three generations.
            if (task.wave < SPREAD_WAVES) {
                spawned.add(new GrowTask(task.level, planted, task.template, task.wave + 1, 0));
            }
        }
        // Defer successors until the iteration is done, then spread to their neighbours.
        for (GrowTask source : spawned) {
            scheduleSpread(source.level, source.pos, source.template, source.wave);
        }
    }

    // Placement

    /**
     * Plant a copy of {@code template}, trying {@code pos}, then the block below, then above
     * — so sprouts follow uneven terrain.
     */
    @Nullable
    private static BlockPos plant(ServerLevel level, BlockPos pos, BlockState template) {
        // Tries the same height first, then one down, then one up. The position actually used is
        // returned, so the next wave spreads from the real plant.
        for (int dy : new int[] { 0, -1, 1 }) {
            BlockPos target = pos.above(dy);
            if (place(level, target, template)) return target;
        }
        return null;
    }

    private static boolean place(ServerLevel level, BlockPos pos, BlockState template) {
        // Refusing a spot that already holds the template block stops duplicate or overlapping
        // sprouts from replacing a plant with itself.
        if (!level.getBlockState(pos).canBeReplaced() || level.getBlockState(pos).is(template.getBlock())) {
            return false;
        }
        Property<?> part = partProperty(template);
        BlockState lower = part == null ? template : withValue(template, part, "lower");
        // Survival is checked only for the lower half. The upper half only needs a replaceable
        // spot.
        if (!lower.canSurvive(level, pos)) {
            return false;
        }
        if (part == null) {  // single block
            level.setBlock(pos, lower, Block.UPDATE_ALL);
            return true;
        }
        BlockPos upperPos = pos.above();
        if (!level.getBlockState(upperPos).canBeReplaced()) {
            return false;
        }
        // Both halves are set only after every check has passed, so this method never leaves a
        // double plant half-placed.
        level.setBlock(pos, lower, Block.UPDATE_ALL);
        level.setBlock(upperPos, withValue(template, part, "upper"), Block.UPDATE_ALL);
        return true;
    }

    /** A "part" or "half" property with both "lower" and "upper" values, or null for single blocks. */
    @Nullable
    private static Property<?> partProperty(BlockState state) {
        for (String name : new String[] { "part", "half" }) {
            Property<?> property = state.getBlock().getStateDefinition().getProperty(name);
            // Both values must exist, because withValue returns the state unchanged for a value
            // the property lacks.
            if (property != null && property.getValue("lower").isPresent() && property.getValue("upper").isPresent()) {
                return property;
            }
        }
        return null;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static String valueName(BlockState state, Property<?> property) {
        // The raw cast lets the wildcard property name a value that was read from that same
        // property.
        return ((Property) property).getName(state.getValue(property));
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static BlockState withValue(BlockState state, Property<?> property, String value) {
        Comparable<?> parsed = property.getValue(value).orElse(null);
        return parsed == null ? state : (BlockState) state.setValue((Property) property, (Comparable) parsed);
    }

    private static void sparkle(ServerLevel level, BlockPos pos) {
        RandomSource random = level.getRandom();
        for (int i = 0; i < 3; i++) {
            // Particles appear 0.4 to 0.9 blocks above the block's base.
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    pos.getX() + random.nextDouble(), pos.getY() + 0.4 + random.nextDouble() * 0.5, pos.getZ() + random.nextDouble(),
                    1, 0.0, 0.02, 0.0, 0.01);
        }
    }

    private static class GrowTask {
        final ServerLevel level;
        final BlockPos pos;
        final BlockState template;
        /**
         * 1 to 3. Only tasks below SPREAD_WAVES spread further once planted.
         */
        final int wave;
        /**
         * Counted down once per server tick. The task runs when this reaches 0 or below.
         */
        int delayTicks;

        GrowTask(ServerLevel level, BlockPos pos, BlockState template, int wave, int delayTicks) {
            this.level = level;
            this.pos = pos;
            this.template = template;
            this.wave = wave;
            this.delayTicks = delayTicks;
        }
    }
}
