package net.bribevo.tfc_spirits.block;

import static org.junit.jupiter.api.Assertions.*;

import net.bribevo.tfc_spirits.TestWorld;
import net.bribevo.tfc_spirits.block.entity.GodStatueBlockEntity;
import net.bribevo.tfc_spirits.item.HolyStaffItem;
import net.bribevo.tfc_spirits.registry.ModEntities;
import net.bribevo.tfc_spirits.spirit.God;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import org.junit.jupiter.api.Test;

/** The crucifix wards shade spawns within 24 blocks, pushes shades off and, enchanted, strikes them. */
class CrucifixTest {
    private static final BlockPos CRUCIFIX = new BlockPos(0, 64, 0);

    /** A night (not a full moon) over rock ground, with a crucifix the player placed. */
    private static ServerPlayer scene(ServerLevel level) {
        level.setDayTime(24000 + 18000);
        for (int x = -2; x <= 32; x++) level.setBlockAndUpdate(new BlockPos(x, 63, 0), TestWorld.block("tfc:rock/raw/granite").defaultBlockState());
        ServerPlayer player = TestWorld.player(level, new BlockPos(-1, 64, 0));
        player.setItemInHand(InteractionHand.MAIN_HAND, TestWorld.stack("tfc_spirits:crucifix"));
        TestWorld.useOn(player, CRUCIFIX.below(), InteractionHand.MAIN_HAND);
        return player;
    }

    private static Mob spawn(ServerLevel level, int x, MobSpawnType type) {
        return ModEntities.PLAGUE_SHADE.get().spawn(level, new BlockPos(x, 64, 0), type);
    }

    @Test
    void crucifixWardsPushesAndStrikesShades() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = scene(level);
        assertNull(spawn(level, 20, MobSpawnType.NATURAL));
        spawn(level, 30, MobSpawnType.NATURAL).discard();

        // The staff is charged at a statue of today's god that holds light essence.
        BlockPos statue = new BlockPos(-1, 64, 2);
        level.setBlockAndUpdate(statue.below(), TestWorld.block("tfc:rock/raw/granite").defaultBlockState());
        SpiritAltarTest.place(player, "tfc_spirits:god_statue/" + God.ofToday(level).getSerializedName(), statue);
        ((GodStatueBlockEntity) level.getBlockEntity(statue)).receive(level, 150);
        player.setItemInHand(InteractionHand.MAIN_HAND, TestWorld.stack("tfc_spirits:holy_staff"));
        TestWorld.useOn(player, statue, InteractionHand.MAIN_HAND);
        assertTrue(HolyStaffItem.isCharged(player.getMainHandItem()));
        TestWorld.useOn(player, CRUCIFIX, InteractionHand.MAIN_HAND);
        assertTrue(level.getBlockState(CRUCIFIX).getValue(CrucifixBlock.ENCHANTED));
        assertFalse(HolyStaffItem.isCharged(player.getMainHandItem()));
        player.setPos(-200, 64, 0);

        Mob near = spawn(level, 3, MobSpawnType.COMMAND), far = spawn(level, 12, MobSpawnType.COMMAND);
        // The aura acts on every tenth tick, after the mobs have moved: right then the near shade
        // is driven away faster than it can fly on its own (at most 0.15 a tick), the far one is not.
        do TestWorld.tick(1); while (level.getGameTime() % 10 != 0);
        assertTrue(near.getDeltaMovement().x > 0.15, "pushed away: " + near.getDeltaMovement());
        assertTrue(far.getDeltaMovement().x <= 0.15, "not pushed: " + far.getDeltaMovement());
        TestWorld.tick(20);
        assertEquals(far.getMaxHealth() - 4, far.getHealth(), 0.01);
    }

    @Test
    void unchargedStaffLeavesItPlainAndBreakingLiftsTheWard() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = scene(level);
        // An uncharged staff does not enchant it.
        player.setItemInHand(InteractionHand.MAIN_HAND, TestWorld.stack("tfc_spirits:holy_staff"));
        TestWorld.useOn(player, CRUCIFIX, InteractionHand.MAIN_HAND);
        assertFalse(level.getBlockState(CRUCIFIX).getValue(CrucifixBlock.ENCHANTED));
        player.setPos(-200, 64, 0);
        Mob near = spawn(level, 3, MobSpawnType.COMMAND);
        TestWorld.tick(40);
        assertEquals(near.getMaxHealth(), near.getHealth(), 0.01);
        near.discard();

        player.setPos(-0.5, 64, 0.5);
        assertTrue(player.gameMode.destroyBlock(CRUCIFIX));
        Mob spawned = spawn(level, 20, MobSpawnType.NATURAL);
        assertNotNull(spawned);
        spawned.discard();
    }
}
