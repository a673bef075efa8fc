/*
 * Runs the fey trade on each server level tick. Every 20 ticks, sweep scans the 3×3 chunks around
 * each non-spectator player on fey ground for TerraFirmaCraft placed items and passes them to
 * notice. notice records a pending offering in FeyOfferings when a FeyTradeRecipe matches the
 * items and accepts the standing of the nearest player within 16 blocks. Each tick, onServerTick
 * walks the pending offerings: those whose block entity is gone are forgotten, those past
 * FeyOfferings.CONSIDER_TICKS are completed, and the rest sparkle every 10 ticks. complete matches
 * the recipe again, replaces the inventory with the scaled payment and adjusts the claimant's
 * standing.
 */
package net.bribevo.tfc_spirits.fey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.dries007.tfc.common.blockentities.PlacedItemBlockEntity;
import net.dries007.tfc.common.blocks.devices.PlacedItemBlock;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.bribevo.tfc_spirits.recipe.FeyTradeRecipe;
import net.bribevo.tfc_spirits.registry.ModRecipes;

/**
 * Where the world notices the fey's wares.
 *
 * <p>Offerings are discovered, not handed in: a periodic sweep finds TerraFirmaCraft's placed
 * items resting on fey ground, begins an accord, and after a while ratifies it by swapping the
 * offering for the payment. Everything here runs on the server tick.</p>
 */
@EventBusSubscriber(modid = "tfc_spirits")
public class FeyTradeHandler {

    private static final double CLAIMANT_RANGE = 16.0;
    private static final int PARTICLE_INTERVAL_TICKS = 10;
    private static final int SWEEP_INTERVAL_TICKS = 20;
    /**
     * Radius 1 gives a 3×3 square of chunks centred on the player's chunk.
     */
    private static final int SWEEP_CHUNK_RADIUS = 1;

    /**
     * Finds offerings: walks the block entities of the chunks around each player standing on
     * fey ground and passes every placed item found to {@link #notice}.
     */
    private static void sweep(ServerLevel level) {
        // Players close together scan the same chunks. notice's pending check makes those repeat
        // calls no-ops.
        for (Player player : level.players()) {
            if (player.isSpectator() || !FeyTerritory.isFeyGround(level, player.blockPosition())) continue;

            ChunkPos centre = new ChunkPos(player.blockPosition());
            for (int dx = -SWEEP_CHUNK_RADIUS; dx <= SWEEP_CHUNK_RADIUS; dx++) {
                for (int dz = -SWEEP_CHUNK_RADIUS; dz <= SWEEP_CHUNK_RADIUS; dz++) {
                    LevelChunk chunk = level.getChunkSource().getChunkNow(centre.x + dx, centre.z + dz);
                    if (chunk == null) continue;
                    for (Map.Entry<BlockPos, BlockEntity> blockEntity : chunk.getBlockEntities().entrySet()) {
                        if (blockEntity.getValue() instanceof PlacedItemBlockEntity) {
                            notice(level, blockEntity.getKey());
                        }
                    }
                }
            }
        }
    }

    /** Begins an accord if this block bears a recipe-bearing offering the fey favour in this land. */
    private static void notice(ServerLevel level, BlockPos pos) {
        // Guards against a position that is unloaded or no longer a placed item.
        if (!level.isLoaded(pos) || !(level.getBlockEntity(pos) instanceof PlacedItemBlockEntity)) return;

        FeyOfferings offerings = FeyOfferings.get(level);
        // A pending position is left alone, so later sweeps never reset its start tick or
        // claimant. The offering block must itself be on fey ground, not just the player.
        if (offerings.isPending(pos) || !FeyTerritory.isFeyGround(level, pos)) return;

        // The nearest player within range claims the offering.
        Player claimant = level.getNearestPlayer(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, CLAIMANT_RANGE, false);
        if (claimant == null) return;

        FeyTradeRecipe trade = findTrade(level, pos);
        // If the recipe does not accept the claimant's current standing, no accord starts. A later
        // sweep will try again.
        if (trade == null || !trade.isAcceptedAt(FeyRelations.get(level).getStanding(claimant))) return;

        // Records the position, start tick and claimant. The chime marks the start.
        offerings.begin(pos, level.getGameTime(), claimant.getUUID());
        level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 0.5F, 1.8F);
    }

    @SubscribeEvent
    public static void onServerTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        long now = level.getGameTime();
        // The sweep runs first, so an offering noticed this tick is already in the list, with an
        // elapsed time of 0.
        if (now % SWEEP_INTERVAL_TICKS == 0) sweep(level);

        FeyOfferings offerings = FeyOfferings.get(level);
        if (offerings.all().isEmpty()) return;

        // Removals are collected and applied after the loop, so the map from offerings.all() is
        // not changed while it is iterated.
        List<BlockPos> consummate = new ArrayList<>();
        List<BlockPos> withdrawn = new ArrayList<>();

        for (Map.Entry<Long, FeyOfferings.Offering> entry : offerings.all().entrySet()) {
            BlockPos pos = BlockPos.of(entry.getKey());
            // Offerings in unloaded chunks are neither withdrawn nor completed. Game time keeps
            // advancing, so one may complete on its first tick after reloading.
            if (!level.isLoaded(pos)) continue;
            if (!(level.getBlockEntity(pos) instanceof PlacedItemBlockEntity)) {
                withdrawn.add(pos);
                continue;
            }
            // For example, an offering started at tick 1000 completes on the first loaded tick
            // where now − 1000 reaches CONSIDER_TICKS.
            if (now - entry.getValue().startedAt() >= FeyOfferings.CONSIDER_TICKS) {
                consummate.add(pos);
            } else if (now % PARTICLE_INTERVAL_TICKS == 0) {
                level.sendParticles(ParticleTypes.HAPPY_VILLAGER, pos.getX() + 0.5, pos.getY() + 0.25, pos.getZ() + 0.5, 4, 0.35, 0.15, 0.35, 0.0D);
            }
        }

        withdrawn.forEach(offerings::forget);
        for (BlockPos pos : consummate) {
            // The offering is read before forget, so its claimant UUID survives the removal.
            FeyOfferings.Offering offering = offerings.all().get(pos.asLong());
            offerings.forget(pos);
            if (offering != null) complete(level, pos, offering.claimant());
        }
    }

    /** Ratifies the accord: swaps the offering for the payment, and adjusts the relation. */
    private static void complete(ServerLevel level, BlockPos pos, UUID claimantId) {
        // The recipe is matched again because the items may have changed while waiting. With no
        // match, the already-forgotten offering ends without payment.
        FeyTradeRecipe trade = findTrade(level, pos);
        if (trade == null) return;

        // An offline claimant yields null. The standing check and adjustment are skipped, but the
        // trade still pays out.
        Player claimant = level.getPlayerByUUID(claimantId);
        FeyRelations relations = FeyRelations.get(level);
        if (claimant != null && !trade.isAcceptedAt(relations.getStanding(claimant))) return;

        IItemHandlerModifiable handler = itemHandler(level, pos);
        if (handler == null) return;

        // Pay for as much of the bundle as was laid down. Standing changes only at the moment
        // of exchange.
        int rounds = Math.max(1, trade.multiplicityIn(asContainer(handler)));
        applyResults(level, pos, handler, multiply(trade.getResults(), rounds));
        if (claimant != null) {
            // Standing shifts by the per-round change times rounds, e.g. +5 × 3 = +15. A change of
            // zero or more reads as a gift, a negative one as a bargain.
            relations.adjust(claimant, trade.getStandingChange() * rounds);
            claimant.sendSystemMessage(Component.translatable(
                    trade.getStandingChange() >= 0 ? "message.tfc_spirits.trade.gift_accepted" : "message.tfc_spirits.trade.bargain_struck")
                    .withStyle(ChatFormatting.DARK_GREEN, ChatFormatting.ITALIC));
        }
        level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 0.9F, 1.3F);
        level.sendParticles(ParticleTypes.HAPPY_VILLAGER, pos.getX() + 0.5, pos.getY() + 0.4, pos.getZ() + 0.5, 24, 0.4, 0.3, 0.4, 0.0D);
    }

    private static IItemHandlerModifiable itemHandler(ServerLevel level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof PlacedItemBlockEntity placed ? placed.getInventory() : null;
    }

    /** A point-in-time snapshot for matching and bundling; nothing is consumed until ratification swaps it out. */
    private static SimpleContainer asContainer(IItemHandlerModifiable handler) {
        // Fills a container of the same slot count with each slot's stack, in order. It serves as
        // the recipe input and the multiplicity count.
        SimpleContainer offering = new SimpleContainer(handler.getSlots());
        for (int i = 0; i < handler.getSlots(); i++) {
            offering.setItem(i, handler.getStackInSlot(i));
        }
        return offering;
    }

    private static FeyTradeRecipe findTrade(ServerLevel level, BlockPos pos) {
        IItemHandlerModifiable handler = itemHandler(level, pos);
        if (handler == null) return null;

        SimpleContainer offering = asContainer(handler);
        // An inventory with nothing in it never matches a trade.
        if (offering.isEmpty()) return null;

        // Yields the fey trade recipe that getRecipeFor finds for these items, or null when none
        // matches.
        return level.getRecipeManager()
                .getRecipeFor(ModRecipes.FEY_TRADE_TYPE.get(), new FeyTradeRecipe.Input(offering), level)
                .map(RecipeHolder::value)
                .orElse(null);
    }

    /** Scales the payment to the bundle offered, splitting into stacks the result may actually hold. */
    private static List<ItemStack> multiply(List<ItemStack> results, int rounds) {
        List<ItemStack> multiplied = new ArrayList<>();
        for (ItemStack result : results) {
            // The total is split into max-size stacks. For example, 3 rounds of 40 of a 64-stack
            // item gives 120, paid as 64 and 56.
            int remaining = result.getCount() * rounds;
            while (remaining > 0) {
                ItemStack stack = result.copy();
                stack.setCount(Math.min(remaining, result.getMaxStackSize()));
                multiplied.add(stack);
                remaining -= stack.getCount();
            }
        }
        return multiplied;
    }

    private static void applyResults(ServerLevel level, BlockPos pos, IItemHandlerModifiable handler, List<ItemStack> results) {
        // Slot i gets result i, or empty once the results run out, so the whole offering is
        // replaced even when the payment is smaller.
        for (int i = 0; i < handler.getSlots(); i++) {
            handler.setStackInSlot(i, i < results.size() ? results.get(i).copy() : ItemStack.EMPTY);
        }
        // Results beyond the handler's slot count drop into the world at the offering's position.
        for (int i = handler.getSlots(); i < results.size(); i++) {
            Block.popResource(level, pos, results.get(i).copy());
        }
        // Marks the block entity changed so the new inventory is saved.
        if (level.getBlockEntity(pos) != null) {
            level.getBlockEntity(pos).setChanged();
        }

        // Refresh the placed item's block state, removing the block if nothing is left on it.
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof PlacedItemBlock)) return;

        // Recomputes the block state from the new contents. If that reports nothing left, the
        // block is removed; otherwise the state is set with UPDATE_ALL so neighbours and clients
        // see it.
        BlockState updated = PlacedItemBlock.updateStateValues(level, pos, state);
        if (PlacedItemBlock.isEmptyContents(updated)) {
            level.removeBlock(pos, false);
        } else {
            level.setBlock(pos, updated, Block.UPDATE_ALL);
        }
    }

    private FeyTradeHandler() {}
}
