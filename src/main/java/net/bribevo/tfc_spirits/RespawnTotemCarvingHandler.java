package net.bribevo.tfc_spirits;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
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
import net.bribevo.tfc_spirits.block.RespawnTotemBlock;
import net.bribevo.tfc_spirits.block.TFCWoodType;
import net.bribevo.tfc_spirits.block.TotemSeal;
import net.bribevo.tfc_spirits.item.SpiritSealItem;
import net.bribevo.tfc_spirits.registry.ModBlocks;

/**
 * Lets a player carve a wood species's {@link RespawnTotemBlock respawn totem} out of a log
 * with a knife. The player holds a knife in the main hand and a spirit seal in the offhand
 * and right-clicks a log; the log becomes an uncharged, unsealed totem of the same wood.
 */
@EventBusSubscriber(modid = "tfc_spirits")
public class RespawnTotemCarvingHandler {

    /** The knife tool tag ({@code c:tools/knife}). */
    private static final TagKey<Item> KNIVES = TagKey.create(
        Registries.ITEM, ResourceLocation.fromNamespaceAndPath("c", "tools/knife"));

    /**
     * Knife damage taken per carve.
     */
    public static final int CARVING_COST = 10;

    /**
     * Carve a totem out of a log in one stroke. The knife is held in the main hand and a
     * spirit seal in the offhand. Each successful carve wears the knife for
     * {@link #CARVING_COST}. The click is cancelled on both sides once a log is hit; the
     * totem is placed server-side.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Only the main-hand pass is handled, so the carve runs at most once per click.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        Player player = event.getEntity();

        // Fixed arrangement for the totems: knife in the main hand, spirit seal in the offhand.
        ItemStack tool = player.getMainHandItem();
        ItemStack sealItem = player.getOffhandItem();
        // The hands are fixed: a knife in the offhand with the seal in the main hand does nothing.
        // The seal is required but never consumed here.
        if (!tool.is(KNIVES) || !(sealItem.getItem() instanceof SpiritSealItem)) return;

        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        final BlockState oldLog = level.getBlockState(pos);
        final TFCWoodType wood = TFCWoodType.ofLog(oldLog.getBlock());
        // Not a log of a known wood: the event stays uncancelled and normal use goes ahead.
        if (wood == null) return;

        // From here the click is ours, on either side.
        event.setCanceled(true);
        // SUCCESS on the client swings the arm; CONSUME on the server.
        event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide()));
        if (level.isClientSide()) return;

        // Face the clicked side, or back toward the player when the top or bottom was clicked.
        Direction face;
        Direction clicked = event.getFace();
        if (clicked != null && clicked.getAxis() != Direction.Axis.Y) {
            face = clicked;
        } else {
            face = player.getDirection().getOpposite();
        }

        // The totem block is chosen by the log's wood, so the species carries over. It always
        // starts uncharged and unsealed.
        BlockState totemState = ModBlocks.RESPAWN_TOTEMS.get(wood).get().defaultBlockState()
            .setValue(RespawnTotemBlock.FACING, face)
            .setValue(RespawnTotemBlock.CHARGED, false)
            .setValue(RespawnTotemBlock.SEAL, TotemSeal.NONE);

        // The totem must be able to stand where the log was.
        if (!totemState.canSurvive(level, pos)) return;

        // Replace the log with the totem.
        level.setBlock(pos, totemState, Block.UPDATE_ALL);

        if (tool.isDamageableItem()) {
            // The level is a ServerLevel because the client returned earlier. Each carve costs
            // CARVING_COST durability.
            tool.hurtAndBreak(CARVING_COST, (ServerLevel) level, player,
                p -> player.onEquippedItemBroken(p, LivingEntity.getSlotForHand(InteractionHand.MAIN_HAND)));
        }

        level.playSound(null, pos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 1.0F, 0.8F);
        level.playSound(null, pos, SoundEvents.WOOD_HIT, SoundSource.BLOCKS, 1.0F, 1.2F);
        if (level instanceof ServerLevel sl) {
            // oldLog was read before the replacement, so the chips show the log's texture. They
            // are pushed 0.6 toward the clicked face: for EAST, step X is 1, so X is pos + 1.1,
            // just outside that side.
            sl.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, oldLog),
                pos.getX() + 0.5 + face.getStepX() * 0.6, pos.getY() + 0.6, pos.getZ() + 0.5 + face.getStepZ() * 0.6,
                30, 0.25, 0.35, 0.25, 0.1);
        }
    }

    /**
     * Static event handler only; never instantiated.
     */
    private RespawnTotemCarvingHandler() {}
}
