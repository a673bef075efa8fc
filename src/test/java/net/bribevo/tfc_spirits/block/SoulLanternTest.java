package net.bribevo.tfc_spirits.block;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.bribevo.tfc_spirits.TestWorld;
import net.bribevo.tfc_spirits.block.entity.SoulLanternBlockEntity;
import net.bribevo.tfc_spirits.item.SpiritSealItem;
import net.bribevo.tfc_spirits.registry.ModEntities;
import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The soul lantern burns fed spirits down on the TFC calendar; its item keeps the charge. */
class SoulLanternTest {
    private static final BlockPos LANTERN = new BlockPos(0, 64, 0);

    private static ServerPlayer scene(ServerLevel level, ItemStack lantern) {
        level.setBlockAndUpdate(LANTERN.below(), TestWorld.block("tfc:rock/raw/granite").defaultBlockState());
        ServerPlayer player = TestWorld.player(level, new BlockPos(1, 64, 0));
        player.setItemInHand(InteractionHand.MAIN_HAND, lantern);
        TestWorld.useOn(player, LANTERN.below(), InteractionHand.MAIN_HAND);
        return player;
    }

    private static ItemStack use(ServerPlayer player, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        TestWorld.useOn(player, LANTERN, InteractionHand.MAIN_HAND);
        return player.getMainHandItem();
    }

    private static ItemStack seal(EntityType<?> type) {
        ItemStack seal = TestWorld.stack("tfc_spirits:spirit_seal");
        SpiritSealItem.fillSeal(seal, type, "Spirit");
        return seal;
    }

    private static int light(ServerLevel level) {
        return level.getBrightness(LightLayer.BLOCK, LANTERN);
    }

    /** Runs the calendar on by {@code ticks}, then ticks the level until a random tick changes the lantern. */
    private static void burnFor(ServerLevel level, long ticks) {
        var before = level.getBlockState(LANTERN);
        Calendars.SERVER.skipForwardBy(ticks);
        for (int i = 0; i < 40000 && level.getBlockState(LANTERN) == before; i++) TestWorld.tick(1);
    }

    static String tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        return String.join("\n", lines.stream().map(Component::getString).toList());
    }

    @Test
    void fedLanternBurnsDownAndItsItemKeepsTheCharge() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = scene(level, TestWorld.stack("tfc_spirits:soul_lantern"));
        // A wisp (light, 15 essence) and a short shade (dark, 2 essence).
        assertFalse(SpiritSealItem.isFilled(use(player, seal(ModEntities.WISP.get()))));
        use(player, seal(ModEntities.SHORT_SHADE.get()));
        assertEquals(0, light(level));
        use(player, TestWorld.stack("tfc:firestarter"));
        assertEquals(15, light(level));

        burnFor(level, 15 * SoulLanternBlockEntity.TICKS_PER_ESSENCE);
        assertTrue(level.getBlockState(LANTERN).getValue(SoulLanternBlock.LIT));
        assertEquals(10, light(level));

        // Broken before a random tick: the calendar time since the last check is still burnt off.
        Calendars.SERVER.skipForwardBy(SoulLanternBlockEntity.TICKS_PER_ESSENCE);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertTrue(player.gameMode.destroyBlock(LANTERN));
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(LANTERN).inflate(1), e -> true);
        assertEquals(1, drops.size());
        ItemStack dropped = drops.get(0).getItem();
        String lines = tooltip(dropped);
        assertTrue(lines.startsWith("Essence: 1 ("), lines);
        assertFalse(lines.contains("spirit of light"), lines);

        drops.get(0).discard();
        scene(level, dropped);
        assertTrue(((SoulLanternBlockEntity) level.getBlockEntity(LANTERN)).getDimTicks() > 0);
    }

    @Test
    void lanternRefusesWhatItCannotBurn() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = scene(level, TestWorld.stack("tfc_spirits:soul_lantern"));
        // No fuel: a fire starter does not light it, and an empty seal feeds nothing.
        use(player, TestWorld.stack("tfc:firestarter"));
        assertFalse(level.getBlockState(LANTERN).getValue(SoulLanternBlock.LIT));
        use(player, TestWorld.stack("tfc_spirits:spirit_seal"));
        // Past the 60-essence cap a spirit is refused whole and stays in its seal.
        use(player, seal(ModEntities.CONSTELLATION.get()));
        assertTrue(SpiritSealItem.isFilled(use(player, seal(ModEntities.SHORT_SHADE.get()))));
        // Lit, it goes out once the calendar has burnt all of its fuel.
        use(player, TestWorld.stack("tfc:firestarter"));
        assertEquals(15, light(level));
        burnFor(level, 60 * SoulLanternBlockEntity.TICKS_PER_ESSENCE);
        assertFalse(level.getBlockState(LANTERN).getValue(SoulLanternBlock.LIT));
        assertEquals(0, light(level));
        assertEquals("Empty", tooltip(TestWorld.stack("tfc_spirits:soul_lantern")));
    }
}
