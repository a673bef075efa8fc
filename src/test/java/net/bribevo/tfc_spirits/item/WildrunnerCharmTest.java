package net.bribevo.tfc_spirits.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.bribevo.tfc_spirits.TestWorld;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * The wildrunner charm held, undergrowth does not slow the holder. The loader applies the mod's
 * mixin config, so the game's own movement (block speed factor) and TFC's slowing helper (on player
 * ticks) run the mod's hooks.
 */
class WildrunnerCharmTest {

    /** A player walking east at 0.2 on {@code ground} at x, with {@code inside} at its feet, holding {@code held}. */
    private static ServerPlayer walker(ServerLevel level, int x, String ground, String inside, InteractionHand hand, String held) {
        BlockPos pos = new BlockPos(x, 64, 0);
        level.setBlockAndUpdate(pos.below(), TestWorld.block(ground).defaultBlockState());
        if (inside != null) level.setBlockAndUpdate(pos, TestWorld.block(inside).defaultBlockState());
        ServerPlayer player = TestWorld.player(level, pos);
        player.setItemInHand(hand, held == null ? ItemStack.EMPTY : TestWorld.stack(held));
        player.setDeltaMovement(0.2, 0.0, 0.0);
        return player;
    }

    @Test
    void charmHolderWalksThroughUndergrowthUnslowed() {
        TestWorld.game();
        ServerLevel level = TestWorld.level();
        String charm = "tfc_spirits:wildrunner_charm", dirt = "tfc:dirt/loam";
        InteractionHand main = InteractionHand.MAIN_HAND, off = InteractionHand.OFF_HAND;
        ServerPlayer open = walker(level, 0, dirt, null, main, null);
        // Grass slows through the block speed factor (0.8), ivy through TFC's helper (0.7).
        ServerPlayer grassHolder = walker(level, 10, dirt, "tfc:plant/bluegrass", main, charm);
        ServerPlayer grassWalker = walker(level, 20, dirt, "tfc:plant/bluegrass", main, null);
        ServerPlayer ivyHolder = walker(level, 30, dirt, "tfc:plant/ivy_plant", off, charm);
        ServerPlayer ivyWalker = walker(level, 40, dirt, "tfc:plant/ivy_plant", off, null);
        TestWorld.tick(1);
        double free = open.getDeltaMovement().x;
        assertEquals(free, grassHolder.getDeltaMovement().x, 1e-9);
        assertEquals(free * 0.8, grassWalker.getDeltaMovement().x, 1e-6);
        assertEquals(free, ivyHolder.getDeltaMovement().x, 1e-9);
        assertEquals(free * 0.7, ivyWalker.getDeltaMovement().x, 1e-6);
    }

    @Test
    void fruitTreeLeavesAndOtherSlowingBlocksStillSlowTheHolder() {
        TestWorld.game();
        ServerLevel level = TestWorld.level();
        String charm = "tfc_spirits:wildrunner_charm";
        ServerPlayer open = walker(level, 0, "tfc:dirt/loam", null, InteractionHand.MAIN_HAND, charm);
        ServerPlayer inLeaves = walker(level, 10, "tfc:dirt/loam", "tfc:plant/cherry_leaves", InteractionHand.MAIN_HAND, charm);
        ServerPlayer onSoulSand = walker(level, 20, "minecraft:soul_sand", null, InteractionHand.MAIN_HAND, charm);
        TestWorld.tick(1);
        double free = open.getDeltaMovement().x;
        assertEquals(free * 0.4, inLeaves.getDeltaMovement().x, 1e-6);
        assertTrue(onSoulSand.getDeltaMovement().x < free);
    }
}
