package net.bribevo.tfc_spirits;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.bribevo.tfc_spirits.block.GodStatueBlock;
import net.bribevo.tfc_spirits.spirit.God;

/**
 * Lets a player carve a {@link GodStatueBlock god statue} out of raw TFC stone with a
 * chisel. The player holds the god's statue block item in one hand and a chisel in the
 * other (either hand works) and right-clicks a raw rock block of that god's stone. The
 * contiguous vertical run of that block must be exactly {@link God#getHeight()} blocks
 * tall; it is then turned into the statue, one segment per block. The wrong stone or a
 * run of the wrong height is refused with a message.
 */
@EventBusSubscriber(modid = "tfc_spirits")
public class GodCarvingHandler {

    /** The chisel tool tag ({@code c:tools/chisel}). */
    private static final TagKey<Item> CHISELS = TagKey.create(
            Registries.ITEM, ResourceLocation.fromNamespaceAndPath("c", "tools/chisel"));

    /**
     * The raw-rock block path prefix ({@code tfc:rock/raw/<rock>}) used to read the
     * clicked block as a stone.
     */
    private static final String RAW_PREFIX = "rock/raw/";

    /** Damage a carve wears off the chisel. */
    private static final int CHISEL_WEAR = 3;

    /** Whether {@code stack} is a god statue block item. */
    private static boolean isStatue(ItemStack stack) {
        return stack.getItem() instanceof BlockItem item
                && item.getBlock() instanceof GodStatueBlock;
    }

    /**
     * Convert a run of a god's rock into that god's statue. Reads the clicked block as a
     * raw rock, requires it to be the held statue's rock, measures the contiguous run of
     * it above and below the clicked block, requires that run to be exactly as tall as
     * the statue, then carves one statue segment per block and wears the chisel. The
     * click is cancelled on both sides once a raw rock is hit; the work is done
     * server-side.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // RightClickBlock fires once per hand, so only the main-hand pass is handled and the carve
        // runs at most once per click. The hands are read directly below.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        Player player = event.getEntity();

        // The statue block and the chisel are held in different hands, in either
        // order; the chisel's hand is kept so a break is reported on the right slot.
        ItemStack held = player.getMainHandItem();
        ItemStack offHand = player.getOffhandItem();
        ItemStack template = held;
        ItemStack tool = offHand;
        InteractionHand toolHand = InteractionHand.OFF_HAND;
        // The main hand is the template unless it holds no statue while the offhand does. If both
        // hands hold statues, the offhand becomes the tool and fails the chisel check.
        if (!isStatue(held) && isStatue(offHand)) {
            template = offHand;
            tool = held;
            toolHand = InteractionHand.MAIN_HAND;
        }
        if (!isStatue(template) || !tool.is(CHISELS)) return;

        GodStatueBlock statueBlock = (GodStatueBlock) ((BlockItem) template.getItem()).getBlock();
        // An effectively final copy of toolHand, which is reassigned above, so the chisel-break
        // lambda can capture it.
        InteractionHand arm = toolHand;

        Level level = event.getLevel();
        BlockPos clicked = event.getPos();
        BlockState clickedState = level.getBlockState(clicked);

        // The exact raw rock the player clicked; anything else is left untouched.
        String clickedRock = rawRockOf(clickedState);
        // Not a plain raw rock: the event stays uncancelled, so normal use of the held items goes
        // ahead.
        if (clickedRock == null) return;

        // From here the click is ours: never fall through to vanilla, on either side.
        event.setCanceled(true);
        // sidedSuccess gives SUCCESS on the client, so the arm swings, and CONSUME on the server.
        event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide));
        // The client stops here; every check and change below runs only on the server.
        if (level.isClientSide) return;

        // Only the rock assigned to the held statue's god can be carved into it.
        God god = statueBlock.getGod();
        // The click is already cancelled, so a wrong stone ends the interaction with just the
        // message.
        if (!clickedRock.equals(god.getRock())) {
            Block want = BuiltInRegistries.BLOCK.get(
                    ResourceLocation.fromNamespaceAndPath("tfc", RAW_PREFIX + god.getRock()));
            if (want != null) {
                player.displayClientMessage(Component.translatable(
                        "message.tfc_spirits.god_carving.wrong_stone",
                        god.getDisplayName(), want.getName()), true);
            }
            return;
        }

        // Measure the contiguous vertical run of the clicked block and require it to
        // match this god's statue height.
        Block raw = clickedState.getBlock();
        // Scans down, then up, comparing only the block, so any state of the same rock counts.
        // Example: clicked at Y 64 with the same rock at 63 and 65 but not at 62 or 66 gives
        // bottom 63, top 65, height 3.
        int bottom = clicked.getY();
        while (level.getBlockState(clicked.atY(bottom - 1)).is(raw)) bottom--;
        int top = clicked.getY();
        while (level.getBlockState(clicked.atY(top + 1)).is(raw)) top++;
        int height = top - bottom + 1;
        int needed = god.getHeight();
        // A run taller or shorter than the god's height is refused, even when the clicked block
        // alone would fit.
        if (height != needed) {
            player.displayClientMessage(Component.translatable(
                    "message.tfc_spirits.god_carving.height", needed), true);
            return;
        }

        // Must be allowed to build (spawn protection, other mods) in every cell.
        BlockPos base = clicked.atY(bottom);
        // Every cell is checked before anything is changed. One refused cell aborts silently,
        // leaving the rock and the chisel untouched.
        for (int i = 0; i < height; i++) {
            if (!level.mayInteract(player, base.above(i))) return;
        }

        // The statue faces the clicked side, or back toward the player when the top
        // or bottom was clicked.
        Direction placedFacing;
        Direction away = event.getFace();
        // The face may be null or vertical; both fall back to the player's opposite horizontal
        // direction.
        if (away != null && away.getAxis() != Direction.Axis.Y) {
            placedFacing = away;
        } else {
            placedFacing = player.getDirection().getOpposite();
        }

        // A shared base state; only SEGMENT differs per block, so all segments face the same way.
        BlockState templateState = statueBlock.defaultBlockState()
                .setValue(GodStatueBlock.FACING, placedFacing);

        // Carve: one statue segment per block. The original rock is kept for the
        // chip particles.
        BlockState hostStone = level.getBlockState(base);
        // hostStone must be read before this loop overwrites base. Segment i goes i blocks above
        // base, so segment 0 is the bottom and SEGMENT must accept 0 to height - 1.
        for (int i = 0; i < height; i++) {
            level.setBlock(base.above(i),
                    templateState.setValue(GodStatueBlock.SEGMENT, i), Block.UPDATE_ALL);
        }

        // Wear the chisel; breaking it fires the held-item break hook.
        if (tool.isDamageableItem()) {
            // The level is a ServerLevel here because the client returned earlier. The break
            // callback reports the hand the chisel was found in.
            tool.hurtAndBreak(CHISEL_WEAR, (ServerLevel) level, player,
                    p -> player.onEquippedItemBroken(p, LivingEntity.getSlotForHand(arm)));
        }

        // A stony crack and a chime.
        level.playSound(null, base, SoundEvents.STONE_BREAK, SoundSource.BLOCKS, 1.0F, 0.6F);
        level.playSound(null, base, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 1.2F, 0.8F);
        // Always true at this point, since the client side has returned.
        if (level instanceof ServerLevel sl) {
            for (int i = 0; i < height; i++) {
                // One burst of 25 chips centred in each carved cell, using the rock that was there
                // before carving.
                sl.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, hostStone),
                        base.getX() + 0.5, base.getY() + i + 0.5, base.getZ() + 0.5,
                        25, 0.4, 0.3, 0.4, 0.1);
            }
        }
    }

    /**
     * The TFC raw-rock name ({@code granite}, {@code limestone}, …) for {@code state}
     * if it is a {@code tfc:rock/raw/<rock>} block, or {@code null} otherwise.
     */
    private static String rawRockOf(BlockState state) {
        // Only blocks in the tfc namespace can be raw rocks.
        var key = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (key == null || !key.getNamespace().equals("tfc")) return null;
        String path = key.getPath();
        if (!path.startsWith(RAW_PREFIX)) return null;
        // Example: tfc:rock/raw/granite gives granite. A path with a further slash after the
        // prefix gives null.
        String rock = path.substring(RAW_PREFIX.length());
        // Deeper sub-paths under the raw-rock prefix are not plain rocks.
        return rock.contains("/") ? null : rock;
    }

    /**
     * Static event handler only; never instantiated.
     */
    private GodCarvingHandler() {}
}
