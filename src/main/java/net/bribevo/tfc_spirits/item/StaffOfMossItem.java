/*
 * Turns blocks that have a mossy counterpart into that counterpart, spreading outward from a
 * clicked block. useOn runs on both sides but queues work only on the server: it adds a MossTask
 * for every convertible block in a cube around the click, with a delay that grows with distance.
 * onServerTick counts each task down and, once it is due, grow re-reads the block and swaps in its
 * mossy form. The plain/mossy mapping comes from a fixed vanilla table or from rewriting TFC
 * registry path prefixes, and the block's shared properties are carried over; the shared queue is
 * cleared when the server stops.
 */
package net.bribevo.tfc_spirits.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Staff of Moss.
 *
 * Right-click a block that has a mossy form and every TFC or vanilla block with a mossy form
 * within a 3 block radius turns mossy, spreading outward from the clicked block with a delay
 * that grows with distance.
 */
@EventBusSubscriber(modid = "tfc_spirits")
public class StaffOfMossItem extends Item {

    /**
     * Half-width of the scanned cube: offsets run from -3 to 3 on every axis, giving 7×7×7 = 343
     * positions, not a sphere.
     */
    private static final int RADIUS = 3;

    /** TFC folders whose blocks have a mossy counterpart: plain prefix → mossy prefix. */
    private static final Map<String, String> TFC_FOLDERS = Map.of(
            "rock/cobble/", "rock/mossy_cobble/",
            "rock/bricks/", "rock/mossy_bricks/",
            "rock/loose/", "rock/mossy_loose/");

    /** Vanilla plain → mossy blocks. */
    private static final Map<Block, Block> VANILLA = new HashMap<>();
    /**
     * Inverse of VANILLA (mossy → plain) for plainForm. It is built in the static block after
     * VANILLA is filled; the eight mossy values are distinct, so no entry overwrites another.
     */
    private static final Map<Block, Block> VANILLA_PLAIN;

    static {
        VANILLA.put(Blocks.COBBLESTONE, Blocks.MOSSY_COBBLESTONE);
        VANILLA.put(Blocks.COBBLESTONE_STAIRS, Blocks.MOSSY_COBBLESTONE_STAIRS);
        VANILLA.put(Blocks.COBBLESTONE_SLAB, Blocks.MOSSY_COBBLESTONE_SLAB);
        VANILLA.put(Blocks.COBBLESTONE_WALL, Blocks.MOSSY_COBBLESTONE_WALL);
        VANILLA.put(Blocks.STONE_BRICKS, Blocks.MOSSY_STONE_BRICKS);
        VANILLA.put(Blocks.STONE_BRICK_STAIRS, Blocks.MOSSY_STONE_BRICK_STAIRS);
        VANILLA.put(Blocks.STONE_BRICK_SLAB, Blocks.MOSSY_STONE_BRICK_SLAB);
        VANILLA.put(Blocks.STONE_BRICK_WALL, Blocks.MOSSY_STONE_BRICK_WALL);

        VANILLA_PLAIN = new HashMap<>();
        VANILLA.forEach((plain, mossy) -> VANILLA_PLAIN.put(mossy, plain));
    }

    /**
     * Queue shared by every use and every level; entries are added in useOn and consumed in
     * onServerTick.
     */
    private static final List<MossTask> PENDING_MOSS = new ArrayList<>();

    public StaffOfMossItem(Properties properties) {
        super(properties.durability(250));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos centerPos = context.getClickedPos();
        // Checked on both client and server so both agree; returning PASS lets other interactions
        // handle clicks on blocks with no mossy form.
        if (mossyForm(level.getBlockState(centerPos)) == null) {
            return InteractionResult.PASS;
        }

        if (level instanceof ServerLevel serverLevel) {
            for (BlockPos pos : BlockPos.betweenClosed(
                    centerPos.offset(-RADIUS, -RADIUS, -RADIUS), centerPos.offset(RADIUS, RADIUS, RADIUS))) {
                if (mossyForm(serverLevel.getBlockState(pos)) == null) continue;
                // The centre gets 0 × 3 + 1 = 1 tick; an offset of (2,1,2) gets sqrt(9) × 3 + 1 =
                // 10; the corner (3,3,3) gets (int)(5.196 × 3) + 1 = 16.
                int delay = (int) (Math.sqrt(centerPos.distSqr(pos)) * 3.0) + 1;
                // betweenClosed hands out one mutable position that it keeps changing, so each
                // task needs its own immutable copy.
                PENDING_MOSS.add(new MossTask(serverLevel, pos.immutable(), delay));
            }

            level.playSound(null, centerPos, SoundEvents.MOSS_PLACE, SoundSource.PLAYERS, 0.7F, 0.9F);

            Player player = context.getPlayer();
            if (player != null) {
                ItemStack stack = context.getItemInHand();
                // Costs one durability point per successful server-side use; without a player, no
                // damage is applied.
                stack.hurtAndBreak(1, player, context.getHand() == InteractionHand.MAIN_HAND
                        ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            }
        }

        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Queued moss belongs to the levels of the server that stopped; dropped here, it never
        // reaches the next world loaded in the same process.
        PENDING_MOSS.clear();
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (PENDING_MOSS.isEmpty()) return;

        Iterator<MossTask> iterator = PENDING_MOSS.iterator();
        while (iterator.hasNext()) {
            MossTask task = iterator.next();
            // Pre-decrement: a task queued with delay d fires on the d-th tick it is seen, so a
            // delay of 1 fires on the next tick.
            if (--task.delayTicks > 0) continue;
            iterator.remove();
            grow(task.level, task.pos);
        }
    }

    private static void grow(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // The block is checked again because it may have changed during the delay. An already
        // mossy block yields null here and is skipped, because its path does not start with any
        // plain prefix.
        BlockState mossy = mossyForm(state);
        if (mossy == null) return;
        level.setBlockAndUpdate(pos, mossy);
        RandomSource random = level.getRandom();
        for (int i = 0; i < 3; i++) {
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    pos.getX() + random.nextDouble(), pos.getY() + random.nextDouble(), pos.getZ() + random.nextDouble(),
                    1, 0.0, 0.02, 0.0, 0.01);
        }
    }

    // Mossy ↔ plain forms

    /** The mossy form of {@code state}, with matching properties copied across, or null if it has none. */
    @Nullable
    private static BlockState mossyForm(BlockState state) {
        // The vanilla table is checked first; TFC names are tried only for blocks not in it.
        Block mossyBlock = VANILLA.get(state.getBlock());
        if (mossyBlock == null) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
            if (id == null || !id.getNamespace().equals("tfc")) return null;
            for (var folder : TFC_FOLDERS.entrySet()) {
                if (id.getPath().startsWith(folder.getKey())) {
                    // Swaps only the leading folder and keeps the rest of the path, so
                    // rock/bricks/X becomes rock/mossy_bricks/X.
                    String mossyPath = folder.getValue() + id.getPath().substring(folder.getKey().length());
                    // A defaulted registry returns air for an unknown name, which the air check
                    // below rejects.
                    mossyBlock = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("tfc", mossyPath));
                    break;
                }
            }
        }
        // Rejects a lookup miss, a failed registry lookup (air) and a mapping back to the same
        // block, so callers can treat null as "nothing to convert".
        if (mossyBlock == null || mossyBlock == Blocks.AIR || mossyBlock == state.getBlock()) return null;
        // Starts from the target's default state and overlays the source's values.
        return copyProperties(state, mossyBlock.defaultBlockState());
    }

    /** The plain form of a mossy {@code state}, with properties copied, or null if it isn't mossy. */
    @Nullable
    public static BlockState plainForm(BlockState state) {
        Block plainBlock = VANILLA_PLAIN.get(state.getBlock());
        if (plainBlock == null) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
            if (id == null || !id.getNamespace().equals("tfc")) return null;
            for (var folder : TFC_FOLDERS.entrySet()) {
                // The three prefixes do not overlap, so stopping at the first match gives the same
                // result whatever order the map is iterated in.
                if (id.getPath().startsWith(folder.getValue())) {
                    String plainPath = folder.getKey() + id.getPath().substring(folder.getValue().length());
                    plainBlock = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("tfc", plainPath));
                    break;
                }
            }
        }
        if (plainBlock == null || plainBlock == Blocks.AIR || plainBlock == state.getBlock()) return null;
        return copyProperties(state, plainBlock.defaultBlockState());
    }

    /** Copies every property the two blockstates share, so e.g. stair facing survives the swap. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static BlockState copyProperties(BlockState from, BlockState to) {
        // Shared properties are matched by identity. Values such as facing or half carry over; a
        // property only the source has is dropped, and one only the target has keeps its default.
        for (Property<?> property : from.getProperties()) {
            if (to.hasProperty(property)) {
                to = (BlockState) to.setValue((Property) property, (Comparable) from.getValue(property));
            }
        }
        return to;
    }

    /**
     * One pending conversion. Only delayTicks changes, counted down once per server tick until the
     * task is removed.
     */
    private static class MossTask {
        final ServerLevel level;
        final BlockPos pos;
        int delayTicks;

        MossTask(ServerLevel level, BlockPos pos, int delayTicks) {
            this.level = level;
            this.pos = pos;
            this.delayTicks = delayTicks;
        }
    }
}
