/*
 * Turns a right-clicked raw rock block into the matching shade statue. The player needs a
 * main-hand item from which ShadeFace.fromSeal gets a face, and an off-hand item tagged as a
 * chisel. The map from raw blocks to rock types is built from the rock enum on first use and
 * cached in a static field. The event is cancelled on both sides. The server then places the
 * statue, empties the seal, wears the chisel and plays sounds and particles.
 */
package net.bribevo.tfc_spirits;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.bribevo.tfc_spirits.block.ShadeFace;
import net.bribevo.tfc_spirits.block.ShadeStatueBlock;
import net.bribevo.tfc_spirits.block.TFCRockType;
import net.bribevo.tfc_spirits.item.SpiritSealItem;
import net.bribevo.tfc_spirits.registry.ModBlocks;

/**
 * Carves raw TFC stone into a Shade Statue. Hold a filled Spirit Seal in the
 * main hand and a chisel in the off hand, then right-click raw stone: the
 * block becomes the matching statue facing you, the soul's face showing.
 */
@EventBusSubscriber(modid = "tfc_spirits")
public class ShadeCarvingHandler {

    /**
     * Common c:tools/chisel item tag, so any item carrying it counts as a chisel.
     */
    private static final TagKey<Item> CHISELS = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("c", "tools/chisel"));

    /** Raw stone block to its rock, built lazily from the block registry. */
    private static Map<Block, TFCRockType> rawStoneRocks;

    /**
     * Builds the map on the first call, skipping any rock whose raw id looks up as null. Blocks
     * not in the map return null, which makes the caller ignore the click.
     */
    private static TFCRockType rawStoneRockType(Block block) {
        Map<Block, TFCRockType> lookup = rawStoneRocks;
        if (lookup == null) {
            lookup = new HashMap<>();
            for (TFCRockType rock : TFCRockType.values()) {
                Block raw = BuiltInRegistries.BLOCK.get(rock.getRawRockId());
                if (raw != null) lookup.put(raw, rock);
            }
            rawStoneRocks = lookup;
        }
        return lookup.get(block);
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // The off-hand pass of the same click is ignored, so a click never carves twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        Player player = event.getEntity();

        ItemStack seal = player.getMainHandItem();
        ItemStack chisel = player.getOffhandItem();
        ShadeFace face = ShadeFace.fromSeal(seal);
        // Returns without touching the event unless a face is found and the off-hand item is a
        // chisel, so normal use goes ahead.
        if (face == null || !chisel.is(CHISELS)) return;

        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState stone = level.getBlockState(pos);
        TFCRockType rock = rawStoneRockType(stone.getBlock());
        if (rock == null) return;

        // Cancelled on both sides before the client returns, so neither side runs normal block or
        // item use. sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on
        // the server.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide()));
        if (level.isClientSide()) return;

        // The statue's face points back at the carver.
        Direction hit = event.getFace();
        // Clicking a side face points the statue out of that face. A top or bottom click, or no
        // face, falls back to the player's opposite direction; a player facing north who clicks
        // the top gets a statue facing south.
        Direction facing = hit != null && hit.getAxis() != Direction.Axis.Y
                ? hit
                : player.getDirection().getOpposite();
        // The statue block is looked up by rock, so its stone matches the block that was carved.
        BlockState statue = ModBlocks.SHADE_STATUES.get(rock).get()
                .defaultBlockState()
                .setValue(ShadeStatueBlock.FACING, facing)
                .setValue(ShadeStatueBlock.FACE, face);
        level.setBlock(pos, statue, Block.UPDATE_ALL);

        SpiritSealItem.emptySeal(seal);
        // The callback runs only if the chisel breaks, and plays the break effect for the off-hand
        // slot.
        if (chisel.isDamageableItem()) {
            chisel.hurtAndBreak(1, (ServerLevel) level, player,
                    item -> player.onEquippedItemBroken(item, LivingEntity.getSlotForHand(InteractionHand.OFF_HAND)));
        }

        level.playSound(null, pos, SoundEvents.STONE_PLACE, SoundSource.BLOCKS, 1.0F, 0.7F);
        level.playSound(null, pos, SoundEvents.SOUL_ESCAPE.value(), SoundSource.BLOCKS, 1.0F, 0.8F);
        if (level instanceof ServerLevel server) {
            // The particles use the stone state read before replacement, so the burst shows the
            // original rock.
            server.sendParticles(
                    new BlockParticleOption(ParticleTypes.BLOCK, stone),
                    pos.getX() + 0.5 + hitOffset(facing.getStepX()),
                    pos.getY() + 0.6,
                    pos.getZ() + 0.5 + hitOffset(facing.getStepZ()),
                    35, 0.25, 0.35, 0.25, 0.12);
        }
    }

    /** Pushes the particle burst out toward the carved face. */
    private static double hitOffset(int step) {
        // Each step is -1, 0 or 1, giving -0.6, 0 or 0.6. Added to the 0.5 centre, a statue facing
        // east puts the burst at x+1.1, just outside the carved face.
        return step * 0.6;
    }

    private ShadeCarvingHandler() {
    }
}
