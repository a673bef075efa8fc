/*
 * Tests the wisp, the constellation and the celestial snake in the night world that ShadeTest's
 * static helpers build, driving the server tick by tick. Provocation is triggered either by a
 * player's blow or by sourceless magic damage, and the outcome is read from player health and
 * effects, entity flags, and the sounds and particles the test level records. The snake test also
 * records the snake's position every tick and compares it against the trail the entity samples.
 */
package net.bribevo.tfc_spirits.entity;

import static net.bribevo.tfc_spirits.entity.ShadeTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import net.bribevo.tfc_spirits.TestWorld;
import net.bribevo.tfc_spirits.registry.ModEntities;
import net.bribevo.tfc_spirits.registry.ModParticles;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The wisp, the constellation and the celestial snake. */
class SkyTest {

    @Test
    void wispHexesThePlayerWhoHitsItAndFlees() {
        ServerLevel level = night(false);
        ServerPlayer player = TestWorld.player(level, new BlockPos(2, 64, 0));
        WispEntity wisp = spawn(level, ModEntities.WISP.get(), 0.5, 66, 0.5);
        // A player's blow hexes at once: slowness and nausea plus 2 damage, leaving 18, before any
        // tick passes.
        player.attack(wisp);
        assertTrue(player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN) && player.hasEffect(MobEffects.CONFUSION));
        assertEquals(18, player.getHealth(), 1e-4);
        assertTrue(wisp.isPanicking());
        TestWorld.tick(10);
        // The panicked wisp gets more than 8 blocks from the player within 10 ticks.
        assertTrue(wisp.distanceTo(player) > 8);
    }

    @Test
    void wispHexesOnlyPlayersAndFadesInDaylight() {
        ServerLevel level = night(false);
        ServerPlayer player = TestWorld.player(level, new BlockPos(2, 64, 0));
        WispEntity wisp = spawn(level, ModEntities.WISP.get(), 0.5, 66, 0.5);
        // Magic damage carries no attacking player, so no one is hexed.
        wisp.hurt(level.damageSources().magic(), 1);
        assertTrue(player.getActiveEffects().isEmpty());
        assertEquals(20, player.getHealth(), 1e-4);
        level.setDayTime(6000);
        // In daylight the wisp is gone within a single tick.
        TestWorld.tick(1);
        assertTrue(wisp.isRemoved());
    }

    @Test
    void constellationVolleysStarsAtWhoeverStrikesIt() {
        ServerLevel level = night(false);
        ServerPlayer player = TestWorld.player(level, new BlockPos(6, 64, 0));
        // Spawned 8 blocks above the floor top at y 64.
        ConstellationEntity constellation = spawn(level, ModEntities.CONSTELLATION.get(), 0.5, 72, 0.5);
        player.attack(constellation);
        assertTrue(constellation.isProvoked());
        boolean[] star = {false};
        // The flag latches once a star has existed, since stars are removed on hitting.
        assertTrue(tickUntil(() -> (star[0] |= has(level, ModEntities.CONSTELLATION_STAR.get())) && player.getHealth() < 20, 120));
        // Only the player's own blow counts against it; a hit from one of its stars would lower
        // health further.
        assertEquals(119, constellation.getHealth(), 1e-4, "its own star spares it");
        assertTrue(constellation.getY() > 69, "holds its height over the ground");
    }

    @Test
    void oneBlowProvokesAVolleyEvery25TicksForTenSeconds() {
        ServerLevel level = night(false);
        ServerPlayer player = TestWorld.player(level, new BlockPos(6, 64, 0));
        ConstellationEntity constellation = spawn(level, ModEntities.CONSTELLATION.get(), 0.5, 72, 0.5);
        player.attack(constellation);
        // 200 ticks, ten seconds at 20 ticks a second, is the provoked span.
        for (int i = 0; i < 200; i++) {
            player.setHealth(20); // the stars keep hitting; the prey lives on
            TestWorld.tick(1);
        }
        // Each volley plays one amethyst hit sound, and 200 / 25 gives the 8 volleys counted.
        assertEquals(8, level.sounds.stream().filter(s -> s.sound() == SoundEvents.AMETHYST_BLOCK_HIT).count());
    }

    @Test
    void constellationStaysCalmUnlessALivingThingStrikesIt() {
        ServerLevel level = night(false);
        TestWorld.player(level, new BlockPos(6, 64, 0));
        ConstellationEntity constellation = spawn(level, ModEntities.CONSTELLATION.get(), 0.5, 72, 0.5);
        // Magic damage has no living attacker, so the constellation is not provoked.
        constellation.hurt(level.damageSources().magic(), 1);
        assertFalse(constellation.isProvoked());
        assertFalse(tickUntil(() -> has(level, ModEntities.CONSTELLATION_STAR.get()), 40));
    }

    @Test
    void celestialSnakeRoamsHighAndItsTrailFollowsItsPath() {
        ServerLevel level = TestWorld.level();
        level.setDayTime(18000);
        BlockState granite = TestWorld.block("tfc:rock/raw/granite").defaultBlockState();
        // A 121 by 121 single-layer floor, since the snake roams farther than the small night
        // patch.
        for (int x = -60; x <= 60; x++)
            for (int z = -60; z <= 60; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), granite);
        CelestialSnakeEntity snake = spawn(level, ModEntities.CELESTIAL_SNAKE.get(), 0.5, 80, 0.5);
        List<Vec3> path = new ArrayList<>();
        // path.get(i) is the position after i + 1 ticks, so the latest entry is index 29.
        for (int i = 0; i < 30; i++) {
            TestWorld.tick(1);
            path.add(snake.position());
        }
        // More than 8 blocks of horizontal travel in 30 ticks.
        assertTrue(Math.hypot(snake.getX() - 0.5, snake.getZ() - 0.5) > 8);
        assertTrue(path.stream().allMatch(p -> p.y > 79.9 && p.y < 101), "cruises 16 to 36 over the ground");
        // Sampling 10 ticks back from the latest (index 29) gives index 19.
        assertEquals(path.get(19), snake.sampleTrail(10));
        // Fractional ticks interpolate linearly: 10.5 ticks back lies halfway between indices 19
        // and 18.
        assertEquals(path.get(19).lerp(path.get(18), 0.5), snake.sampleTrail(10.5f));

        // Cleared so only particles from the dawn fade are counted.
        level.particles.clear();
        level.setDayTime(6000);
        TestWorld.tick(10);
        assertTrue(snake.isRemoved());
        // The fade spawns one star particle per segment.
        assertEquals(CelestialSnakeEntity.SEGMENTS, level.particles.stream().filter(p -> p.particle() == ModParticles.STAR.get()).count());
    }
}
