/*
 * Checks carving by right-click with a tool in one hand and a carving item in the other. A chisel
 * with a god statue item carves a three-high column of raw rock into a god statue; a knife with an
 * empty seal carves a supported log into a respawn totem; a chisel with a shade-filled seal carves
 * raw stone into a shade statue. Successful carves are checked for block, facing taken from the
 * clicked face, tool damage and seal state. Refusals are checked to leave the block unchanged and
 * the tool undamaged, and for god carving to send a chat message.
 */
package net.bribevo.tfc_spirits.carving;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.bribevo.tfc_spirits.TestWorld;
import net.bribevo.tfc_spirits.block.GodStatueBlock;
import net.bribevo.tfc_spirits.block.RespawnTotemBlock;
import net.bribevo.tfc_spirits.block.ShadeFace;
import net.bribevo.tfc_spirits.block.ShadeStatueBlock;
import net.bribevo.tfc_spirits.block.TotemSeal;
import net.bribevo.tfc_spirits.item.SpiritSealItem;
import net.bribevo.tfc_spirits.registry.ModEntities;
import org.junit.jupiter.api.Test;

/** Carving god statues, respawn totems and shade statues on right-click. */
class CarvingTest {
    private static final BlockPos AT = new BlockPos(0, 64, 0);

    /**
     * The player stands 3 blocks west of AT, and each test decides which hand holds the tool and
     * which holds the carving item.
     */
    private static ServerPlayer holding(ServerLevel level, ItemStack main, ItemStack off) {
        ServerPlayer player = TestWorld.player(level, AT.offset(-3, 0, 0));
        player.setItemInHand(InteractionHand.MAIN_HAND, main);
        player.setItemInHand(InteractionHand.OFF_HAND, off);
        return player;
    }

    /** Right-clicks the given side face of the block with the main hand. */
    private static InteractionResult clickSide(ServerPlayer player, BlockPos pos, Direction face) {
        // Hits the block centre on the chosen face, so tests can check that the carved block's
        // FACING matches the clicked face; TestWorld.useOn gives no such choice.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
        return player.gameMode.useItemOn(player, player.serverLevel(), player.getMainHandItem(), InteractionHand.MAIN_HAND, hit);
    }

    /**
     * Stacks default states upward from AT; the god carving expects exactly 3 blocks.
     */
    private static void column(ServerLevel level, String id, int height) {
        for (int i = 0; i < height; i++) level.setBlockAndUpdate(AT.above(i), TestWorld.block(id).defaultBlockState());
    }

    /**
     * Reads the text of the most recent chat message, so it needs at least one message to have
     * been sent.
     */
    private static String lastMessage(ServerPlayer player) {
        return player.messages.get(player.messages.size() - 1).text().getString();
    }

    @Test
    void chiselCarvesAThreeHighRunOfTheGodsRock() {
        ServerLevel level = TestWorld.level();
        column(level, "tfc:rock/raw/slate", 3);
        ItemStack chisel = TestWorld.stack("tfc:metal/chisel/bronze");
        // Statue in the off hand, chisel in the main hand: either order works.
        ServerPlayer player = holding(level, chisel, TestWorld.stack("tfc_spirits:god_statue/typhon"));
        // Clicking the middle block still carves from AT: all three blocks become the statue, with
        // SEGMENT 0 to 2 bottom to top, all facing WEST, and the chisel takes 3 damage.
        clickSide(player, AT.above(), Direction.WEST);

        for (int i = 0; i < 3; i++) {
            BlockState state = level.getBlockState(AT.above(i));
            assertSame(TestWorld.block("tfc_spirits:god_statue/typhon"), state.getBlock());
            assertEquals(i, state.getValue(GodStatueBlock.SEGMENT));
            assertEquals(Direction.WEST, state.getValue(GodStatueBlock.FACING));
        }
        assertEquals(3, chisel.getDamageValue());
        assertNotNull(level.getBlockEntity(AT));
    }

    @Test
    void godCarvingRefusesWrongStoneAndHeight() {
        ServerLevel level = TestWorld.level();
        column(level, "tfc:rock/raw/granite", 3);
        ItemStack chisel = TestWorld.stack("tfc:metal/chisel/copper");
        // Hands are swapped compared with the previous test, with the statue in the main hand and
        // the chisel in the off hand.
        ServerPlayer player = holding(level, TestWorld.stack("tfc_spirits:god_statue/typhon"), chisel);
        TestWorld.useOn(player, AT.above(2), InteractionHand.MAIN_HAND);
        assertTrue(lastMessage(player).contains("can only be carved from"));
        assertSame(TestWorld.block("tfc:rock/raw/granite"), level.getBlockState(AT).getBlock());

        // Each height runs on a new level, so the one wrong column is the only thing under test.
        // Heights 2 and 4 both get the same message and no carve.
        for (int height : new int[] {2, 4}) {
            ServerLevel other = TestWorld.level();
            column(other, "tfc:rock/raw/slate", height);
            ServerPlayer carver = holding(other, TestWorld.stack("tfc_spirits:god_statue/typhon"), chisel);
            TestWorld.useOn(carver, AT, InteractionHand.MAIN_HAND);
            assertEquals("The stone must stand exactly 3 blocks tall", lastMessage(carver));
            assertSame(TestWorld.block("tfc:rock/raw/slate"), other.getBlockState(AT).getBlock());
        }
        // The same chisel was offered in every refused attempt and still has no damage.
        assertEquals(0, chisel.getDamageValue());
    }

    @Test
    void knifeCarvesALogIntoARespawnTotem() {
        ServerLevel level = TestWorld.level();
        level.setBlockAndUpdate(AT.below(), TestWorld.block("tfc:rock/raw/granite").defaultBlockState());
        level.setBlockAndUpdate(AT, TestWorld.block("tfc:wood/log/douglas_fir").defaultBlockState());
        ItemStack knife = TestWorld.stack("tfc:metal/knife/steel");
        ServerPlayer player = holding(level, knife, TestWorld.stack("tfc_spirits:spirit_seal"));
        // The totem's wood comes from the log, douglas fir here. It starts uncharged with SEAL
        // NONE, the knife takes 10 damage, and the off hand is still not empty afterwards.
        clickSide(player, AT, Direction.WEST);

        BlockState totem = level.getBlockState(AT);
        assertSame(TestWorld.block("tfc_spirits:respawn_totem/douglas_fir"), totem.getBlock());
        assertEquals(Direction.WEST, totem.getValue(RespawnTotemBlock.FACING));
        assertFalse(totem.getValue(RespawnTotemBlock.CHARGED));
        assertEquals(TotemSeal.NONE, totem.getValue(RespawnTotemBlock.SEAL));
        assertEquals(10, knife.getDamageValue());
        assertFalse(player.getOffhandItem().isEmpty());
    }

    @Test
    void totemCarvingNeedsKnifeAndSealInTheirHandsAndSupport() {
        ServerLevel level = TestWorld.level();
        level.setBlockAndUpdate(AT.below(), TestWorld.block("tfc:rock/raw/granite").defaultBlockState());
        level.setBlockAndUpdate(AT, TestWorld.block("tfc:wood/log/oak").defaultBlockState());
        ItemStack knife = TestWorld.stack("tfc:metal/knife/copper");
        // With the seal in the main hand and the knife in the off hand the log stays a log.
        ServerPlayer swapped = holding(level, TestWorld.stack("tfc_spirits:spirit_seal"), knife);
        TestWorld.useOn(swapped, AT, InteractionHand.MAIN_HAND);
        assertSame(TestWorld.block("tfc:wood/log/oak"), level.getBlockState(AT).getBlock());

        // A log with nothing under it cannot hold the totem.
        level.setBlockAndUpdate(AT.above(2), TestWorld.block("tfc:wood/log/oak").defaultBlockState());
        ServerPlayer player = holding(level, knife, TestWorld.stack("tfc_spirits:spirit_seal"));
        TestWorld.useOn(player, AT.above(2), InteractionHand.MAIN_HAND);
        assertSame(TestWorld.block("tfc:wood/log/oak"), level.getBlockState(AT.above(2)).getBlock());
        assertEquals(0, knife.getDamageValue());
    }

    @Test
    void shadeSealAndChiselCarveAShadeStatue() {
        ServerLevel level = TestWorld.level();
        level.setBlockAndUpdate(AT, TestWorld.block("tfc:rock/raw/marble").defaultBlockState());
        ItemStack seal = TestWorld.stack("tfc_spirits:spirit_seal");
        // The plague shade seal goes in the main hand with the chisel in the off hand; the
        // statue's FACE follows that shade, and the seal ends empty after one point of chisel
        // damage.
        SpiritSealItem.fillSeal(seal, ModEntities.PLAGUE_SHADE.get(), "Plague Shade");
        ItemStack chisel = TestWorld.stack("tfc:metal/chisel/steel");
        ServerPlayer player = holding(level, seal, chisel);
        clickSide(player, AT, Direction.WEST);

        BlockState statue = level.getBlockState(AT);
        assertSame(TestWorld.block("tfc_spirits:shade_statue/marble"), statue.getBlock());
        assertEquals(ShadeFace.PLAGUE_SHADE, statue.getValue(ShadeStatueBlock.FACE));
        assertEquals(Direction.WEST, statue.getValue(ShadeStatueBlock.FACING));
        assertFalse(SpiritSealItem.isFilled(seal));
        assertEquals(1, chisel.getDamageValue());
    }

    @Test
    void shadeCarvingRefusesOtherSpiritsAndNonStone() {
        ServerLevel level = TestWorld.level();
        level.setBlockAndUpdate(AT, TestWorld.block("tfc:rock/raw/marble").defaultBlockState());
        level.setBlockAndUpdate(AT.above(2), TestWorld.block("tfc:rock/cobble/marble").defaultBlockState());
        ItemStack wisp = TestWorld.stack("tfc_spirits:spirit_seal");
        SpiritSealItem.fillSeal(wisp, ModEntities.WISP.get(), "Wisp");
        ServerPlayer player = holding(level, wisp, TestWorld.stack("tfc:metal/chisel/steel"));
        // A wisp seal on raw marble does nothing.
        TestWorld.useOn(player, AT, InteractionHand.MAIN_HAND);
        assertSame(TestWorld.block("tfc:rock/raw/marble"), level.getBlockState(AT).getBlock());

        ItemStack shade = TestWorld.stack("tfc_spirits:spirit_seal");
        SpiritSealItem.fillSeal(shade, ModEntities.TALL_SHADE.get(), "Tall Shade");
        player.setItemInHand(InteractionHand.MAIN_HAND, shade);
        // A shade seal on cobble marble does nothing either, so both the spirit kind and raw stone
        // are required, and both seals stay filled.
        TestWorld.useOn(player, AT.above(2), InteractionHand.MAIN_HAND);
        assertSame(TestWorld.block("tfc:rock/cobble/marble"), level.getBlockState(AT.above(2)).getBlock());
        assertTrue(SpiritSealItem.isFilled(shade) && SpiritSealItem.isFilled(wisp));
    }
}
