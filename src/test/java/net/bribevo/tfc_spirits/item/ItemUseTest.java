/*
 * Exercises the moon dial, withered matter, the evil-eye talisman and the fey tokens through
 * TestWorld's use calls, with a player standing on or beside the origin. Results are read back
 * from the level's moon phase, the server calendar's tick count, block states, active effects,
 * stack counts and damage, the FeyRelations standing and the last chat message the player
 * received.
 */
package net.bribevo.tfc_spirits.item;

import static org.junit.jupiter.api.Assertions.*;

import net.bribevo.tfc_spirits.TestWorld;
import net.bribevo.tfc_spirits.fey.FeyRelations;
import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** The moon dial, withered matter, the evil-eye talisman and the fey tokens, used as a player does. */
class ItemUseTest {
    private static final BlockPos AT = new BlockPos(0, 64, 0);

    /**
     * Stands the player one block above AT with a single stack of the named item in the main hand.
     */
    private static ServerPlayer holding(ServerLevel level, String item) {
        ServerPlayer player = TestWorld.player(level, AT.above());
        player.setItemInHand(InteractionHand.MAIN_HAND, TestWorld.stack(item));
        return player;
    }

    private static String lastMessage(Player player) {
        // Returns the newest message; a player with no messages makes get(-1) throw.
        return player.messages.get(player.messages.size() - 1).text().getString();
    }

    @Test
    void moonDialSkipsTheCalendarToTheNextFullMoon() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = holding(level, "tfc_spirits:moon_dial");
        player.setGameMode(GameType.CREATIVE);
        long before = Calendars.SERVER.getTicks();
        // Day time 3*24000+500 falls on day 3, moon phase 3; the next full moon, phase 0, comes on
        // day 8, so the dial advances the server calendar by 5*24000 ticks and reports 5 days.
        level.setDayTime(3 * 24000L + 500);
        assertEquals(3, level.getMoonPhase());
        TestWorld.use(player, InteractionHand.MAIN_HAND);
        assertEquals(0, level.getMoonPhase());
        assertEquals(before + 5 * 24000L, Calendars.SERVER.getTicks());
        assertEquals("The moon is full: 5 days pass.", lastMessage(player));
    }

    @Test
    void moonDialTurnsOnlyForCreativePlayersBeforeAFullMoon() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = holding(level, "tfc_spirits:moon_dial");
        level.setDayTime(24000L);
        long before = Calendars.SERVER.getTicks();
        // In survival the dial fails with a refusal message; in creative on day 8, already phase
        // 0, it only reports the full moon, and the calendar keeps the tick count read before
        // either use.
        assertEquals(InteractionResult.FAIL, TestWorld.use(player, InteractionHand.MAIN_HAND));
        assertEquals("The dial will not turn for you.", lastMessage(player));
        player.setGameMode(GameType.CREATIVE);
        level.setDayTime(8 * 24000L);
        TestWorld.use(player, InteractionHand.MAIN_HAND);
        assertEquals("The moon is already full.", lastMessage(player));
        assertEquals(before, Calendars.SERVER.getTicks());
    }

    @Test
    void witheredMatterOnACropGrowsItAndIsUsed() {
        ServerLevel level = TestWorld.level();
        level.setBlockAndUpdate(AT, TestWorld.block("tfc:farmland/loam").defaultBlockState());
        level.setBlockAndUpdate(AT.above(), TestWorld.block("tfc:crop/wheat").defaultBlockState());
        ServerPlayer player = TestWorld.player(level, AT.offset(2, 0, 0));
        // A stack of three: each successful use takes one, so the count goes from 3 to 2 on the
        // crop and from 2 to 1 on its farmland.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(TestWorld.item("tfc_spirits:withered_matter"), 3));
        TestWorld.useOn(player, AT.above(), InteractionHand.MAIN_HAND);
        BlockState crop = level.getBlockState(AT.above());
        // A single use raises the newly placed wheat to at least age 2.
        assertTrue(((CropBlock) crop.getBlock()).getAge(crop) >= 2);
        assertEquals(2, player.getMainHandItem().getCount());
        TestWorld.useOn(player, AT, InteractionHand.MAIN_HAND);
        assertEquals(1, player.getMainHandItem().getCount(), "clicking the farmland itself works too");
    }

    @Test
    void witheredMatterRefusesOtherGroundAndCreativeKeepsIt() {
        ServerLevel level = TestWorld.level();
        level.setBlockAndUpdate(AT, TestWorld.block("tfc:dirt/loam").defaultBlockState());
        ServerPlayer player = holding(level, "tfc_spirits:withered_matter");
        // Plain dirt gives PASS and keeps the item; farmland then succeeds for a creative player
        // without using it up, even with no crop above.
        assertEquals(InteractionResult.PASS, TestWorld.useOn(player, AT, InteractionHand.MAIN_HAND));
        assertEquals(1, player.getMainHandItem().getCount());
        level.setBlockAndUpdate(AT, TestWorld.block("tfc:farmland/loam").defaultBlockState());
        player.setGameMode(GameType.CREATIVE);
        assertTrue(TestWorld.useOn(player, AT, InteractionHand.MAIN_HAND).consumesAction());
        assertEquals(1, player.getMainHandItem().getCount());
    }

    @Test
    void evilEyeTalismanRemovesHarmfulEffectsForDurability() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = TestWorld.player(level, AT.above());
        // The talisman wards from the off hand; one tick lets it act.
        player.setItemInHand(InteractionHand.OFF_HAND, TestWorld.stack("tfc_spirits:evil_eye_talisman"));
        player.addEffect(new MobEffectInstance(MobEffects.WITHER, 200));
        player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 200));
        player.addEffect(new MobEffectInstance(MobEffects.POISON, 200));
        TestWorld.tick(1);
        assertFalse(player.hasEffect(MobEffects.WITHER));
        assertFalse(player.hasEffect(MobEffects.BLINDNESS));
        assertTrue(player.hasEffect(MobEffects.POISON), "poison is not warded against");
        // Wither and blindness are removed and poison stays, and the damage of 2 matches the two
        // effects removed.
        assertEquals(2, player.getOffhandItem().getDamageValue());
    }

    @Test
    void evilEyeTalismanWardsOnlyInHandAndBreaksWhenSpent() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = TestWorld.player(level, AT.above());
        ItemStack talisman = TestWorld.stack("tfc_spirits:evil_eye_talisman");
        // Slot 5 is not the selected slot at first, so the talisman is only carried and weakness
        // survives the tick.
        player.getInventory().setItem(5, talisman);
        player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200));
        player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 200));
        TestWorld.tick(1);
        assertTrue(player.hasEffect(MobEffects.WEAKNESS), "carried, not held");
        // With damage 15 and slot 5 selected as the main hand, the talisman removes one effect and
        // breaks; assertNotEquals on the two flags checks that exactly one of weakness and
        // confusion remains, without fixing which.
        talisman.setDamageValue(15);
        player.getInventory().selected = 5;
        TestWorld.tick(1);
        assertTrue(player.getMainHandItem().isEmpty(), "the talisman broke");
        assertNotEquals(player.hasEffect(MobEffects.WEAKNESS), player.hasEffect(MobEffects.CONFUSION), "one effect left");
    }

    @Test
    void feyTokensShiftStandingAndReportIt() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = holding(level, "tfc_spirits:fey_favor_token");
        TestWorld.use(player, InteractionHand.MAIN_HAND);
        // One favour token gives 50 and one ire token brings it back to 0, each reported as a word
        // for the standing followed by its number.
        assertEquals(50, FeyRelations.get(level).getStanding(player));
        assertEquals("The fey are warming to you (50)", lastMessage(player));
        player.setItemInHand(InteractionHand.MAIN_HAND, TestWorld.stack("tfc_spirits:fey_ire_token"));
        TestWorld.use(player, InteractionHand.MAIN_HAND);
        assertEquals("The fey are indifferent to you (0)", lastMessage(player));
    }

    @Test
    void feyIreTokenAnnouncesWrathOnceAndClampsStanding() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = holding(level, "tfc_spirits:fey_ire_token");
        // Ten ire uses would reach -500 unclamped; the standing stops at -400, and the wrath
        // announcement appears among the messages exactly once.
        for (int i = 0; i < 10; i++) TestWorld.use(player, InteractionHand.MAIN_HAND);
        assertEquals(-400, FeyRelations.get(level).getStanding(player));
        assertEquals("The fey are wrathful with you (-400)", lastMessage(player));
        assertEquals(1, player.messages.stream().filter(m -> m.text().getString().equals("The fey turn their wrath upon you.")).count());
        assertTrue(player.getMainHandItem().is(TestWorld.item("tfc_spirits:fey_ire_token")), "a token is not used up");
    }
}
