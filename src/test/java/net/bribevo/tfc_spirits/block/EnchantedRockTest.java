package net.bribevo.tfc_spirits.block;

import static net.bribevo.tfc_spirits.block.SpiritAltarTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.bribevo.tfc_spirits.TestWorld;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The enchanted rock is a fey essence source, destroyed once drained; its item shows the essence. */
class EnchantedRockTest {
    private static final BlockPos ROCK = new BlockPos(2, 64, 1);

    private static String tooltip(ItemStack stack) {
        return SoulLanternTest.tooltip(stack).split("\n")[0];
    }

    @Test
    void enchantedRockFeedsTheAltarUntilDrained() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = scene(level);
        place(player, "tfc_spirits:enchanted_rock", ROCK);
        assertEquals("Essence: 20", tooltip(TestWorld.stack("tfc_spirits:enchanted_rock")));
        // A spirit totem costs 10 fey essence: the rock keeps the other 10, and its item says so.
        craft(player, new ItemStack(TestWorld.item("tfc_spirits:spirit_totem_raw"), 2), new ItemStack(Items.BONE));
        assertEquals(1, results(level).size());
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertTrue(player.gameMode.destroyBlock(ROCK));
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(ROCK).inflate(1), e -> true);
        assertEquals(1, drops.size());
        ItemStack rock = drops.get(0).getItem();
        assertEquals("Essence: 10", tooltip(rock));
        drops.get(0).discard();
        // Placed again it keeps its 10; the second totem drains it and the rock is gone, dropping nothing.
        player.setItemInHand(InteractionHand.MAIN_HAND, rock);
        TestWorld.useOn(player, ROCK.below(), InteractionHand.MAIN_HAND);
        craft(player, ItemStack.EMPTY, new ItemStack(Items.BONE));
        assertEquals(2, results(level).size());
        assertTrue(level.getBlockState(ROCK).isAir());
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(ROCK).inflate(1), e -> true).isEmpty());
    }
}
