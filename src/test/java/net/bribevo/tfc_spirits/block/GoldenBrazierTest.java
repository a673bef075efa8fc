package net.bribevo.tfc_spirits.block;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.bribevo.tfc_spirits.TestWorld;
import net.bribevo.tfc_spirits.block.entity.GodStatueBlockEntity;
import net.bribevo.tfc_spirits.block.entity.GoldenBrazierBlockEntity;
import net.bribevo.tfc_spirits.spirit.God;
import net.bribevo.tfc_spirits.spirit.SpiritData;
import net.bribevo.tfc_spirits.spirit.SpiritType;
import net.dries007.tfc.util.calendar.Calendar;
import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** The golden brazier's burnt offerings go to the god statue beside it, once per god-day. */
class GoldenBrazierTest {
    private static final BlockPos BRAZIER = new BlockPos(0, 64, 0), STATUE = new BlockPos(1, 64, 0);

    /** A brazier with the statue of {@code god} east of it, both placed by a player who faces east. */
    private static ServerPlayer scene(ServerLevel level, God god) {
        for (int x = -1; x <= 1; x++) level.setBlockAndUpdate(new BlockPos(x, 63, 0), TestWorld.block("tfc:rock/raw/granite").defaultBlockState());
        ServerPlayer player = TestWorld.player(level, new BlockPos(-1, 64, 0));
        player.setYRot(-90);
        SpiritAltarTest.place(player, "tfc_spirits:golden_brazier", BRAZIER);
        SpiritAltarTest.place(player, "tfc_spirits:god_statue/" + god.getSerializedName(), STATUE);
        return player;
    }

    private static void use(ServerPlayer player, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        TestWorld.useOn(player, BRAZIER, InteractionHand.MAIN_HAND);
    }

    /** Moves the TFC calendar to the first tick of the god's next day. */
    private static void startOfDay(God god) {
        Calendar calendar = Calendars.SERVER;
        long day = calendar.getTotalCalendarDays() + 1;
        while (Math.floorMod(day, 7) != god.getWeekday()) day++;
        calendar.skipForwardBy(day * Calendar.TICKS_IN_DAY - calendar.getTicks());
    }

    private static void burn() {
        TestWorld.tick(GoldenBrazierBlockEntity.BURN_TICKS + 1);
    }

    private static List<SpiritData> spirits(ServerLevel level) {
        return ((GodStatueBlockEntity) level.getBlockEntity(STATUE)).getSpiritTags().stream().map(SpiritData::fromTag).toList();
    }

    @Test
    void burntOfferingsGiveTheStatueEssence() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = scene(level, God.MALDOR);
        startOfDay(God.MALDOR);
        use(player, new ItemStack(Items.IRON_INGOT, 2));
        use(player, player.getMainHandItem());
        use(player, new ItemStack(Items.BONE));
        use(player, ItemStack.EMPTY);
        assertTrue(player.getInventory().items.stream().anyMatch(s -> s.is(Items.BONE)));
        use(player, TestWorld.stack("tfc:firestarter"));
        assertTrue(level.getBlockState(BRAZIER).getValue(GoldenBrazierBlock.LIT));
        burn();
        assertFalse(level.getBlockState(BRAZIER).getValue(GoldenBrazierBlock.LIT));
        assertTrue(((GoldenBrazierBlockEntity) level.getBlockEntity(BRAZIER)).isEmpty());
        // Two iron ingots at 4 each: light 8, and a third of it (2) in Maldor's troll essence.
        assertEquals(List.of(SpiritType.LIGHT, SpiritType.TROLL), spirits(level).stream().map(SpiritData::type).toList());
        assertEquals(List.of(8, 2), spirits(level).stream().map(SpiritData::essence).toList());
        // Gwanador takes TFC's gold ingots at 8 each, all of it light: he has no second element.
        level = TestWorld.level();
        player = scene(level, God.GWANADOR);
        startOfDay(God.GWANADOR);
        use(player, TestWorld.stack("tfc:metal/ingot/gold"));
        use(player, TestWorld.stack("tfc:firestarter"));
        burn();
        assertEquals(List.of(SpiritType.LIGHT), spirits(level).stream().map(SpiritData::type).toList());
        assertEquals(List.of(8), spirits(level).stream().map(SpiritData::essence).toList());
    }

    @Test
    void refusedSacrificesGoUpInSmoke() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = scene(level, God.NESSUS);
        // Not Nessus' day: bones (worth 3 to him) are refused and lost.
        startOfDay(God.ESRET);
        // A fifth offering and a fourth cover are refused: the hand keeps them and no offering comes back.
        use(player, new ItemStack(Items.BONE, 5));
        for (int i = 0; i < 4; i++) use(player, player.getMainHandItem());
        assertEquals(1, player.getMainHandItem().getCount());
        use(player, new ItemStack(Items.STICK, 4));
        for (int i = 0; i < 3; i++) use(player, player.getMainHandItem());
        assertEquals(1, player.getMainHandItem().getCount());
        assertFalse(player.getInventory().items.stream().anyMatch(s -> s.is(Items.BONE)));
        use(player, TestWorld.stack("tfc:firestarter"));
        burn();
        assertTrue(spirits(level).isEmpty());
        assertTrue(((GoldenBrazierBlockEntity) level.getBlockEntity(BRAZIER)).isEmpty());
        // His day, but an offering that matches no recipe of his is worth nothing: refused, the day stays open.
        startOfDay(God.NESSUS);
        use(player, new ItemStack(Items.IRON_INGOT));
        use(player, TestWorld.stack("tfc:firestarter"));
        burn();
        assertTrue(spirits(level).isEmpty());
        use(player, new ItemStack(Items.BONE));
        use(player, TestWorld.stack("tfc:firestarter"));
        burn();
        assertEquals(List.of(3, 1), spirits(level).stream().map(SpiritData::essence).toList());
        // A second sacrifice on the same god-day is refused.
        use(player, new ItemStack(Items.BONE));
        use(player, TestWorld.stack("tfc:firestarter"));
        burn();
        assertEquals(2, spirits(level).size());
    }
}
