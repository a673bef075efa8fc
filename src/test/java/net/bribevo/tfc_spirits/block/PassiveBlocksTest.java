/*
 * Checks fairy ring mushroom placement and spreading, a tiny carved skull pushing a shade away,
 * and the runestone, soul glass and soul glass pane for collision, spawning, suffocation, render
 * type and drops. Each test makes a fresh level with a granite strip at y 63 and a player at (0,
 * 64, 2). Blocks are placed the way a player does, by right-clicking the top face of the block
 * below, and broken by hand through the player's game mode. Dropped item entities are gathered
 * around the block.
 */
package net.bribevo.tfc_spirits.block;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.bribevo.tfc_spirits.TestWorld;
import net.bribevo.tfc_spirits.registry.ModEntities;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Fairy ring mushroom, runestone, tiny carved skull, soul glass and its pane. */
class PassiveBlocksTest {
    /**
     * The ground block id, also used to tell the rock's own drop apart from any other drop.
     */
    private static final String ROCK = "tfc:rock/raw/granite";

    private static ServerPlayer scene(ServerLevel level) {
        // The strip runs from x -2 to 8, so every spot the tests use (x 0, 2, 4 and 6) has ground
        // under it.
        for (int x = -2; x <= 8; x++) level.setBlockAndUpdate(new BlockPos(x, 63, 0), TestWorld.block(ROCK).defaultBlockState());
        return TestWorld.player(level, new BlockPos(0, 64, 2));
    }

    /**
     * The item is used on the top face of on, so if placement succeeds the block sits at
     * on.above().
     */
    private static void place(ServerPlayer player, String item, BlockPos on) {
        player.setItemInHand(InteractionHand.MAIN_HAND, TestWorld.stack(item));
        TestWorld.useOn(player, on, InteractionHand.MAIN_HAND);
    }

    /** What breaking the block by hand drops. */
    private static List<ItemStack> breakBlock(ServerLevel level, ServerPlayer player, BlockPos pos) {
        // An empty hand means the drops are those of breaking the block by hand.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.gameMode.destroyBlock(pos);
        // Only drops within half a block of the broken block are gathered. They are discarded once
        // read so that later searches in the same test do not count them again.
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(0.5), e -> true);
        drops.forEach(ItemEntity::discard);
        return drops.stream().map(ItemEntity::getItem).toList();
    }

    @Test
    void fairyRingMushroomNeedsSturdyGroundOnly() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = scene(level);
        // The mushroom goes on the granite at (0, 63, 0).
        BlockPos mushroom = new BlockPos(0, 64, 0);
        // It stands on bare rock in full daylight and does not spread.
        level.setDayTime(6000);
        place(player, "tfc_spirits:fairy_ring_mushroom", mushroom.below());
        // After 200 ticks, a 7 by 9 by 7 box around the mushroom (441 positions) must still hold
        // exactly one mushroom.
        TestWorld.tick(200);
        int mushrooms = 0;
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(-3, 60, -3), new BlockPos(3, 68, 3)))
            if (level.getBlockState(p).getBlock() instanceof FairyRingMushroomBlock) mushrooms++;
        assertEquals(1, mushrooms);
        // Not on a thin pane; and when its ground goes, it goes too, dropping nothing.
        place(player, "tfc_spirits:soul_glass_pane", new BlockPos(2, 63, 0));
        // The pane at (2, 64, 0) sits on granite. The mushroom is tried on the pane's top, so (2,
        // 65, 0) must stay air.
        place(player, "tfc_spirits:fairy_ring_mushroom", new BlockPos(2, 64, 0));
        assertTrue(level.getBlockState(new BlockPos(2, 65, 0)).isAir());
        breakBlock(level, player, mushroom.below());
        assertTrue(level.getBlockState(mushroom).isAir());
        // The filter skips granite's own drop; any other item entity near the mushroom fails the
        // test.
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(mushroom).inflate(1), e -> !e.getItem().is(TestWorld.item(ROCK))).isEmpty());
    }

    @Test
    void tinyCarvedSkullRepelsShades() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = scene(level);
        // 24000 + 18000 sets the day time 18000 ticks into the second day, a night.
        level.setDayTime(24000 + 18000);
        place(player, "tfc_spirits:tiny_carved_skull", new BlockPos(0, 63, 0));
        // The player is moved 200 blocks away, so only the nearby skull can account for the shade
        // moving.
        player.setPos(-200, 64, 0);
        // The shade spawns at block x 1, right beside the skull at (0, 64, 0), and starts near x
        // 1.5. It must pass x 2.0 within ten ticks.
        Mob shade = ModEntities.SHORT_SHADE.get().spawn(level, new BlockPos(1, 64, 0), MobSpawnType.COMMAND);
        TestWorld.tick(10);
        assertTrue(shade.getX() > 2.0, "pushed off: " + shade.getX());
    }

    @Test
    void runestoneAndSoulGlassArePlainBlocks() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = scene(level);
        level.setDayTime(24000 + 18000);
        // The runestone lets entities through and drops itself.
        place(player, "tfc_spirits:runestone", new BlockPos(0, 63, 0));
        // The runestone placed on (0, 63, 0) sits at (0, 64, 0). No block collision in that cell
        // means entities pass through it.
        assertFalse(level.collidesWithBlocks(new AABB(new BlockPos(0, 64, 0))));
        assertTrue(breakBlock(level, player, new BlockPos(0, 64, 0)).get(0).is(TestWorld.item("tfc_spirits:runestone")));
        // No shade spawns on soul glass, where it would on rock; the glass never suffocates.
        place(player, "tfc_spirits:soul_glass", new BlockPos(4, 63, 0));
        BlockPos glass = new BlockPos(4, 64, 0);
        // A natural spawn on top of the glass must be refused. The spawn on granite at x 6 is the
        // control: it must succeed, or discard would fail on null.
        assertNull(ModEntities.TALL_SHADE.get().spawn(level, glass.above(), MobSpawnType.NATURAL));
        ModEntities.TALL_SHADE.get().spawn(level, new BlockPos(6, 64, 0), MobSpawnType.NATURAL).discard();
        assertFalse(level.getBlockState(glass).isSuffocating(level, glass));
        // Soul glass must render in the translucent chunk layer.
        assertEquals(RenderType.translucent(), ItemBlockRenderTypes.getChunkRenderType(level.getBlockState(glass)));
        assertTrue(breakBlock(level, player, glass).get(0).is(TestWorld.item("tfc_spirits:soul_glass")));
        // The pane goes where the glass was just broken, so breaking the same glass position must
        // drop the pane.
        place(player, "tfc_spirits:soul_glass_pane", new BlockPos(4, 63, 0));
        assertTrue(breakBlock(level, player, glass).get(0).is(TestWorld.item("tfc_spirits:soul_glass_pane")));
    }
}
