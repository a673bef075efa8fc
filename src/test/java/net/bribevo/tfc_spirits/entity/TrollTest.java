/*
 * Tests the hunchback troll and the mage troll in ShadeTest's night world, mostly by setting a
 * target or placing a player in reach and advancing ticks. The hunchback is followed through its
 * throw, punch and burrow, with the burrow traced through the numeric state getTrollState reports.
 * The mage is followed through its mine, bolt and teleport. rock recognises the stone statue both
 * trolls leave when they die, which the death tests check block by block.
 */
package net.bribevo.tfc_spirits.entity;

import static net.bribevo.tfc_spirits.entity.ShadeTest.*;
import static org.junit.jupiter.api.Assertions.*;

import net.bribevo.tfc_spirits.TestWorld;
import net.bribevo.tfc_spirits.client.HunchbackTrollModel;
import net.bribevo.tfc_spirits.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The hunchback troll and the mage troll. */
class TrollTest {

    /** Gabbro cobble, or one of the ores sprinkled into it. */
    private static boolean rock(ServerLevel level, BlockPos pos) {
        // Compares the block's registry id as a string; && binds tighter than ||, so any id
        // starting with tfc:ore/ and ending in /gabbro counts as well as gabbro cobble.
        String id = BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()).toString();
        return id.equals("tfc:rock/cobble/gabbro") || id.startsWith("tfc:ore/") && id.endsWith("/gabbro");
    }

    @Test
    void hunchbackTrollThrowsTheGroundAtFarPreyAndTurnsToRockOnDeath() {
        ServerLevel level = night(false);
        // Ten blocks away counts as far prey, which draws a throw rather than a punch.
        ServerPlayer player = TestWorld.player(level, new BlockPos(10, 64, 0));
        HunchbackTrollEntity troll = spawn(level, ModEntities.HUNCHBACK_TROLL.get(), 0.5, 64, 0.5);
        boolean[] thrown = {false};
        // It grabs where it stood at the end of the tick before it first holds the block (it may
        // have walked a little, and it moves on within the grabbing tick).
        BlockPos[] stood = {troll.blockPosition()};
        assertTrue(tickUntil(() -> {
            // The boulder flag latches, since the boulder is gone once it lands.
            thrown[0] |= has(level, ModEntities.TROLL_BOULDER.get());
            if (troll.getHeldBlockState().isEmpty() && !thrown[0]) stood[0] = troll.blockPosition();
            return thrown[0] && player.getHealth() < 20;
        }, 150));
        // The block under the last spot where the troll stood empty-handed is gone: it became the
        // boulder.
        assertTrue(level.getBlockState(stood[0].below()).isAir(), "the boulder was torn from under it");
        // A boulder hit takes 10 of the player's 20 health.
        assertEquals(10, player.getHealth(), 1e-4);
        assertTrue(troll.getHeldBlockState().isEmpty());
        // After the throw the hand is empty and the action controller is still playing "throw".
        assertEquals("throw", playing(troll, new HunchbackTrollModel(), "action"));

        BlockPos at = troll.blockPosition();
        // 1000 damage kills outright.
        troll.hurt(level.damageSources().playerAttack(player), 1000);
        TestWorld.tick(1);
        assertTrue(troll.isRemoved());
        // The troll leaves a two-block statue: its feet block and the one above.
        assertTrue(rock(level, at) && rock(level, at.above()));
    }

    @Test
    void hunchbackTrollPunchesNearPreyAndSmashesBlocksAroundIt() {
        ServerLevel level = night(false);
        BlockPos stone = new BlockPos(0, 64, -1); // beside its path
        level.setBlockAndUpdate(stone, TestWorld.block("tfc:rock/raw/granite").defaultBlockState());
        ServerPlayer player = TestWorld.player(level, new BlockPos(2, 64, 0));
        HunchbackTrollEntity troll = spawn(level, ModEntities.HUNCHBACK_TROLL.get(), 0.5, 64, 0.5);
        troll.setTarget(player);
        TestWorld.tick(10);
        // Within 10 ticks a punch takes 8, leaving 12.
        assertEquals(12, player.getHealth(), 1e-4);
        assertTrue(level.getBlockState(stone).isAir());
        assertTrue(level.getBlockState(new BlockPos(0, 63, 0)).blocksMotion(), "the floor under its feet stays");
        // The smashed block is dropped as an item near the troll.
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, troll.getBoundingBox().inflate(3), e -> true).size() > 0);
    }

    @Test
    void hunchbackTrollBurrowsAfterTwoMinutesOfHuntingAndEmergesBesideItsPrey() {
        ServerLevel level = night(false);
        ServerPlayer player = TestWorld.player(level, new BlockPos(4, 64, 0));
        // Creative keeps the player alive for the whole hunt; the target is set by hand because
        // creative players are not picked up otherwise.
        player.setGameMode(GameType.CREATIVE);
        HunchbackTrollEntity troll = spawn(level, ModEntities.HUNCHBACK_TROLL.get(), 0.5, 64, 0.5);
        troll.setTarget(player);
        // 2399 ticks is one short of 2400, two minutes at 20 ticks a second, so the troll is still
        // in state 0.
        TestWorld.tick(2399);
        assertEquals(0, troll.getTrollState());
        assertTrue(tickUntil(() -> troll.getTrollState() == 2, 80));
        // State 2, burrowed, is invisible, under half a block wide and immune to blows.
        assertTrue(troll.isInvisible() && troll.getBbWidth() < 0.5f);
        assertFalse(troll.hurt(level.damageSources().playerAttack(player), 5));
        assertTrue(tickUntil(() -> troll.getTrollState() == 3, 40));
        // In state 3 the troll has come up within 2 blocks of its prey.
        assertTrue(troll.distanceTo(player) < 2);
        assertTrue(tickUntil(() -> troll.getTrollState() == 0, 40));
        assertFalse(troll.isInvisible());
    }

    @Test
    void mageTrollLaysAMineCastsABoltAndTeleportsWhenHurt() {
        ServerLevel level = night(false);
        ServerPlayer player = TestWorld.player(level, new BlockPos(10, 64, 0));
        MageTrollEntity troll = spawn(level, ModEntities.MAGE_TROLL.get(), 0.5, 64, 0.5);
        assertTrue(tickUntil(() -> has(level, ModEntities.MAGIC_MINE.get()), 150));
        Entity mine = level.getAllEntities().stream().filter(e -> e.getType() == ModEntities.MAGIC_MINE.get()).findFirst().get();
        // The mine is laid exactly where the player stands.
        assertEquals(player.position(), mine.position());
        assertTrue(tickUntil(() -> player.getHealth() < 20, 60));
        // The bolt takes 6, leaving 14.
        assertEquals(14, player.getHealth(), 1e-4);
        assertTrue(tickUntil(mine::isRemoved, 70));
        // The mine is gone within 70 more ticks and the player has taken further damage.
        assertTrue(player.getHealth() < 14);

        Vec3 before = troll.position();
        troll.hurt(level.damageSources().playerAttack(player), 1);
        // Teleport fires exactly 10 ticks after the hurt: under 2 blocks of drift after 9 ticks,
        // over 4 blocks away after 10.
        TestWorld.tick(9);
        assertTrue(troll.position().distanceTo(before) < 2, "only walked so far");
        TestWorld.tick(1);
        assertTrue(troll.position().distanceTo(before) > 4);
    }

    @Test
    void trollsDieInSunlightAndTurnToRock() {
        ServerLevel level = night(false);
        // Daylight is set before spawning so both trolls meet the sun at once.
        level.setDayTime(6000);
        LivingEntity hunchback = spawn(level, ModEntities.HUNCHBACK_TROLL.get(), -4.5, 64, 0.5);
        LivingEntity mage = spawn(level, ModEntities.MAGE_TROLL.get(), 4.5, 64, 0.5);
        TestWorld.tick(2);
        assertTrue(hunchback.isRemoved() && mage.isRemoved());
        // Hunchback at x -4.5 sits in block column -5 and is checked at its feet; mage at x 4.5
        // sits in column 4 and is checked one block up.
        assertTrue(rock(level, new BlockPos(-5, 64, 0)) && rock(level, new BlockPos(4, 65, 0)));
    }
}
