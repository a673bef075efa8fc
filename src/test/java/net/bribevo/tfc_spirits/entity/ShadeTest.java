/*
 * Builds a small night world, places a player and spawns one shade, then advances the server tick
 * by tick until a behaviour shows or a tick limit runs out. Each test checks a shade's hunting,
 * striking, burning or warding through what it leaves behind: player health, entity flags, broken
 * or snuffed blocks, clouds and projectiles in the level, and how far a shade moved. The helpers
 * night, spawn, tickUntil, playing and has are package-level statics that SkyTest and TrollTest
 * import statically, so changing their behaviour changes those tests too. playing reads the
 * current GeckoLib animation of an entity so tests can assert what the client would show.
 */
package net.bribevo.tfc_spirits.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.function.BooleanSupplier;
import net.bribevo.tfc_spirits.TestWorld;
import net.bribevo.tfc_spirits.block.RespawnTotemBlock;
import net.bribevo.tfc_spirits.block.TFCWoodType;
import net.bribevo.tfc_spirits.client.TallShadeModel;
import net.bribevo.tfc_spirits.registry.ModBlocks;
import net.bribevo.tfc_spirits.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/** The shades hunt, strike, burn and are warded off. */
class ShadeTest {

    /** A night level with a two-deep granite floor (top at y 64) and, when roofed, a granite roof at y 69. */
    static ServerLevel night(boolean roof) {
        ServerLevel level = TestWorld.level();
        // 18000 is vanilla midnight; tests that later set 6000 (noon) rely on this starting point
        // to flip into daylight.
        level.setDayTime(18000);
        BlockState granite = TestWorld.block("tfc:rock/raw/granite").defaultBlockState();
        // A 33 by 33 patch centred on the origin, wide enough for every spawn and player placement
        // the tests use.
        for (int x = -16; x <= 16; x++)
            for (int z = -16; z <= 16; z++) {
                // Two layers at y 62 and 63, so entities stand at y 64; the creeping shade test
                // looks for blast holes in the y 63 layer.
                level.setBlockAndUpdate(new BlockPos(x, 63, z), granite);
                level.setBlockAndUpdate(new BlockPos(x, 62, z), granite);
                // The roof leaves y 64 to 68 open and keeps sky light out, which the short shade
                // tests need for darkness.
                if (roof) level.setBlockAndUpdate(new BlockPos(x, 69, z), granite);
            }
        return level;
    }

    /**
     * Creates the entity, places it with zero yaw and pitch, adds it to the level and returns it
     * typed so tests can call its own methods.
     */
    static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, double x, double y, double z) {
        T e = type.create(level);
        e.moveTo(x, y, z, 0, 0);
        level.addFreshEntity(e);
        return e;
    }

    /** Ticks until the condition holds (at most {@code max} ticks); false if it never did. */
    static boolean tickUntil(BooleanSupplier done, int max) {
        // The condition is checked before each tick, so one that already holds costs no ticks.
        // With max 3 it is checked after 0, 1 and 2 ticks, and then once more below after the
        // third.
        for (int i = 0; i < max; i++) {
            if (done.getAsBoolean()) return true;
            TestWorld.tick(1);
        }
        // This final check sees the state after the last allowed tick, so a condition reached
        // exactly on tick max still passes.
        return done.getAsBoolean();
    }

    @Test
    void tallShadeDashesAtItsPreyGoesTinyWhenHitAndBurnsAtDawn() {
        ServerLevel level = night(false);
        // The player stands about 3.5 blocks from the shade, close enough for the charge to reach
        // within 150 ticks.
        ServerPlayer player = TestWorld.player(level, new BlockPos(4, 64, 0)); // on the ground, a block below the hovering shade
        TallShadeEntity shade = spawn(level, ModEntities.TALL_SHADE.get(), 0.5, 65, 0.5);
        String[] dash = {null}; // the animation the model plays while the synced charge flag is up, as the dash strikes
        // The && chain calls playing only once the charge flag is up and the player is hurt, and
        // the assignment stores the animation for the assertion that follows.
        assertTrue(tickUntil(() -> shade.isCharging() && player.getHealth() < 20
                && (dash[0] = playing(shade, new TallShadeModel(), "controller")) != null, 150));
        assertEquals("animation.tall_shade.charge", dash[0]);
        // One dash strike takes 5 of the player's 20 health.
        assertEquals(15, player.getHealth(), 1e-4);
        assertTrue(tickUntil(() -> !shade.isCharging(), 20));

        // Tiny 0.01 blows are landed one after another until the shade shrinks, capped at 300 so a
        // shade that never shrinks cannot loop forever.
        for (int i = 0; i < 300 && !shade.isTiny(); i++) {
            // Resetting the vanilla damage cooldown lets every blow in the loop count; without it
            // only the first would register.
            shade.invulnerableTime = 0;
            shade.hurt(level.damageSources().playerAttack(player), 0.01f);
        }
        assertTrue(shade.isTiny() && shade.isInvisible());
        assertNull(shade.getTarget());
        // While tiny, the shade has dropped its target and refuses damage: hurt returns false.
        assertFalse(shade.hurt(level.damageSources().playerAttack(player), 5));
        // Tiny form lasts exactly 100 ticks: still tiny after 99 and back to full size and visible
        // on the 100th.
        TestWorld.tick(99);
        assertTrue(shade.isTiny());
        TestWorld.tick(1);
        assertFalse(shade.isTiny() || shade.isInvisible());

        // Setting noon makes the shade burn away within 10 ticks.
        level.setDayTime(6000);
        TestWorld.tick(10);
        assertTrue(shade.isRemoved());
    }

    @Test
    void shortShadeHuntsInDarknessAndFallsToOneBlowInLight() {
        ServerLevel level = night(true);
        ServerPlayer player = TestWorld.player(level, new BlockPos(3, 64, 0));
        ShortShadeEntity shade = spawn(level, ModEntities.SHORT_SHADE.get(), 0.5, 65, 0.5);
        assertTrue(tickUntil(() -> player.getHealth() < 20, 100));
        // A short shade's strike takes 4, leaving 16.
        assertEquals(16, player.getHealth(), 1e-4);

        // In the dark a blow counts once; beside a soul fire (brightness 4-10) tenfold.
        shade.invulnerableTime = 0;
        // In the dark the shade takes exactly the blow's damage: 1 here, leaving it at 15.
        shade.hurt(level.damageSources().playerAttack(player), 1);
        assertEquals(15, shade.getHealth(), 1e-4);
        // A soul fire in the block above the shade lights it enough to multiply damage.
        level.setBlockAndUpdate(shade.blockPosition().above(), Blocks.SOUL_FIRE.defaultBlockState());
        shade.invulnerableTime = 0;
        // Lit, a blow of 2 counts as 20, more than the 15 health left, so the shade dies at once.
        shade.hurt(level.damageSources().playerAttack(player), 2);
        assertTrue(shade.isRemoved());
    }

    @Test
    void shortShadeSnuffsALightNearItAndVanishesInBrightLight() {
        ServerLevel level = night(true);
        BlockState granite = TestWorld.block("tfc:rock/raw/granite").defaultBlockState();
        // Walls at x -1 and 6 and z ±2 with a lid at y 67 enclose a room of x 0 to 5, z -1 to 1
        // and y 64 to 66 on the y 63 floor.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(-1, 64, -2), new BlockPos(6, 67, 2)))
            if (p.getX() == -1 || p.getX() == 6 || Math.abs(p.getZ()) == 2 || p.getY() == 67) level.setBlockAndUpdate(p, granite);
        BlockPos fire = new BlockPos(3, 64, 0); // lights the whole closed room at 4 to 10
        level.setBlockAndUpdate(fire, Blocks.SOUL_FIRE.defaultBlockState());
        ShortShadeEntity shade = spawn(level, ModEntities.SHORT_SHADE.get(), 1.5, 65, 0.5);
        // The fire survives 199 ticks and is gone on tick 200, so the snuffing happens exactly 200
        // ticks after the spawn.
        TestWorld.tick(199);
        assertTrue(level.getBlockState(fire).is(Blocks.SOUL_FIRE));
        TestWorld.tick(1);
        assertTrue(level.getBlockState(fire).isAir());
        // The soul fire's light inside the room does not kill the shade that put it out.
        assertTrue(shade.isAlive());

        // The torch sits outside the west wall, so it does not light the room.
        BlockPos torch = new BlockPos(-3, 64, 0);
        level.setBlockAndUpdate(torch, TestWorld.block("tfc:torch").defaultBlockState());
        // Spawned beside the torch, this shade vanishes within one tick and leaves the torch
        // burning: bright light removes the shade instead of being snuffed.
        ShortShadeEntity near = spawn(level, ModEntities.SHORT_SHADE.get(), -2.5, 64.2, 0.5);
        TestWorld.tick(1);
        assertTrue(near.isRemoved());
        assertTrue(level.getBlockState(torch).is(TestWorld.block("tfc:torch")));
    }

    @Test
    void plagueShadeLeavesWitherCloudsNearPlayers() {
        ServerLevel level = night(false);
        ServerPlayer player = TestWorld.player(level, new BlockPos(2, 64, 0));
        PlagueShadeEntity shade = spawn(level, ModEntities.PLAGUE_SHADE.get(), 0.5, 65, 0.5);
        // The player stands about 1.5 blocks from the shade, near enough for its cloud to reach
        // within 40 ticks.
        assertTrue(tickUntil(() -> player.hasEffect(MobEffects.WITHER), 40));
        // The shade is not harmed by its own wither cloud.
        assertFalse(shade.hasEffect(MobEffects.WITHER));
    }

    @Test
    void plagueShadeLeavesNoCloudWithoutPlayerNearOrTargeted() {
        ServerLevel level = night(false);
        ServerPlayer player = TestWorld.player(level, new BlockPos(10, 64, 0));
        // In creative mode the player is not taken as a target, and the spawn at x -8.5 puts the
        // shade about 18.5 blocks away, so neither condition for a cloud holds.
        player.setGameMode(GameType.CREATIVE);
        spawn(level, ModEntities.PLAGUE_SHADE.get(), -8.5, 65, 0.5);
        TestWorld.tick(20);
        // AREA_EFFECT_CLOUD is the vanilla entity type for lingering clouds, so none of any kind
        // may exist.
        assertTrue(level.getAllEntities().stream().noneMatch(e -> e.getType() == EntityType.AREA_EFFECT_CLOUD));
    }

    @Test
    void hungryShadeSpitsBoltsThatHurtItsPrey() {
        ServerLevel level = night(false);
        ServerPlayer player = TestWorld.player(level, new BlockPos(8, 64, 0));
        spawn(level, ModEntities.HUNGRY_SHADE.get(), 0.5, 65, 0.5);
        boolean[] bolt = {false};
        // The flag latches once a bolt has existed on any tick, since the bolt itself is gone once
        // it hits.
        assertTrue(tickUntil(() -> (bolt[0] |= has(level, ModEntities.HUNGRY_PROJECTILE.get())) && player.getHealth() < 20, 150));
        // One bolt takes 4 of the player's 20 health.
        assertEquals(16, player.getHealth(), 1e-4);
        // The bolt is removed after striking.
        assertFalse(has(level, ModEntities.HUNGRY_PROJECTILE.get()));
    }

    @Test
    void hungryShadeBacksOffAndItsBoltBurnsOutOrBreaksOnBlocks() {
        ServerLevel level = night(false);
        ServerPlayer player = TestWorld.player(level, new BlockPos(2, 64, 0));
        // A creative player is not picked up as a target on its own, so the target is set by hand
        // to test the retreat.
        player.setGameMode(GameType.CREATIVE);
        HungryShadeEntity shade = spawn(level, ModEntities.HUNGRY_SHADE.get(), 0.5, 65, 0.5);
        shade.setTarget(player);
        TestWorld.tick(20);
        assertTrue(shade.getX() < 0, "retreats from a target inside 4 blocks");

        HungryShadeProjectile up = new HungryShadeProjectile(level, shade);
        // Straight up at speed 0.9 with no spread, so nothing is in the bolt's way.
        up.shoot(0, 1, 0, 0.9f, 0);
        level.addFreshEntity(up);
        HungryShadeProjectile down = new HungryShadeProjectile(level, shade);
        // Fired down from y 65 toward the floor top at y 64, the bolt hits a block within 3 ticks
        // and breaks.
        down.shoot(0, -1, 0, 0.9f, 0);
        level.addFreshEntity(down);
        TestWorld.tick(3);
        assertTrue(down.isRemoved());
        assertFalse(up.isRemoved());
        TestWorld.tick(97);
        // The upward bolt is still flying after 3 ticks and gone by 100, so it burns out somewhere
        // in that span.
        assertTrue(up.isRemoved());
    }

    @Test
    void creepingShadeSwellsAndDetonatesBesideItsPrey() {
        ServerLevel level = night(false);
        ServerPlayer player = TestWorld.player(level, new BlockPos(2, 64, 0));
        CreepingShadeEntity shade = spawn(level, ModEntities.CREEPING_SHADE.get(), 0.5, 65, 0.5);
        // getSwelling takes a partial tick; 1 reads the value at the end of the current tick.
        assertTrue(tickUntil(() -> shade.getSwelling(1) > 0, 150));
        BlockPos[] at = {null};
        // Keeps the last position while the shade lives and keeps it unchanged once removed, so at
        // holds where it exploded; the != null test always passes after the first tick and only
        // isRemoved decides.
        assertTrue(tickUntil(() -> (at[0] = shade.isRemoved() ? at[0] : shade.blockPosition()) != null && shade.isRemoved(), 31));
        assertTrue(player.getHealth() < 20);
        boolean broke = false;
        // Searches the top floor layer in the 3 by 3 columns around the blast for any block turned
        // to air.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(at[0].getX() - 1, 63, at[0].getZ() - 1), new BlockPos(at[0].getX() + 1, 63, at[0].getZ() + 1)))
            broke |= level.getBlockState(p).isAir();
        assertTrue(broke, "the blast breaks the floor");
    }

    @Test
    void creepingShadeSwellDrainsWhenThePreyGetsAway() {
        ServerLevel level = night(false);
        ServerPlayer player = TestWorld.player(level, new BlockPos(2, 64, 0));
        CreepingShadeEntity shade = spawn(level, ModEntities.CREEPING_SHADE.get(), 0.5, 65, 0.5);
        assertTrue(tickUntil(() -> shade.getSwelling(1) > 0.3f, 150));
        // Moving the player about 11 blocks off makes the shade give up the swell.
        player.teleportTo(11.5, 64, 0.5);
        TestWorld.tick(15);
        assertTrue(shade.isAlive());
        // Within 15 ticks the swell has drained fully to zero and the shade has not exploded.
        assertEquals(0, shade.getSwelling(1), 1e-4);
    }

    @Test
    void shadesArePushedFromSkullsChargedTotemsAndTfcSaltOrRiverWater() {
        ServerLevel level = night(false);
        BlockState totem = ModBlocks.RESPAWN_TOTEMS.get(TFCWoodType.values()[0]).get().defaultBlockState();
        // Ward order matches push below: skull 0.25, charged totem 1.0, uncharged totem 0, salt
        // water 0.25, river water 1.0, jack o'lantern 1.0.
        BlockState[] wards = {ModBlocks.TINY_CARVED_SKULL.get().defaultBlockState(), totem.setValue(RespawnTotemBlock.CHARGED, true),
                totem, TestWorld.block("tfc:fluid/salt_water").defaultBlockState(),
                TestWorld.block("tfc:fluid/river_water").defaultBlockState(), TestWorld.block("tfc:jack_o_lantern").defaultBlockState()};
        double[] push = {0.25, 1.0, 0.0, 0.25, 1.0, 1.0};
        TallShadeEntity[] shades = new TallShadeEntity[wards.length];
        for (int i = 0; i < wards.length; i++) {
            // Wards stand 20 blocks apart in the air at y 80, so each shade is affected by its own
            // ward only.
            level.setBlockAndUpdate(new BlockPos(20 * i, 80, 0), wards[i]);
            // Each shade starts one block east of its ward block's centre.
            shades[i] = spawn(level, ModEntities.TALL_SHADE.get(), 20 * i + 1.5, 80.5, 0.5);
        }
        // Three blocks from the skull's centre, so it lies outside the skull's reach.
        TallShadeEntity far = spawn(level, ModEntities.TALL_SHADE.get(), 20 * 0 + 3.5, 80.5, 0.5); // a skull wards only within 2
        TestWorld.tick(1);
        // Displacement along +x after one tick, within 0.16: each ward pushes its shade away by a
        // fixed amount or not at all.
        for (int i = 0; i < wards.length; i++) assertEquals(push[i], shades[i].getX() - (20 * i + 1.5), 0.16, "ward " + i);
        assertEquals(0, far.getX() - 3.5, 0.16);
    }

    /** Runs the entity's animation controllers through its model once; the animation the controller then plays. */
    static <T extends GeoAnimatable> String playing(T animatable, GeoModel<T> model, String controller) {
        // The entity's numeric id is used as the GeckoLib instance id for its animation manager.
        long id = ((Entity) animatable).getId();
        // One animation pass lets the controllers pick an animation from the entity's current
        // synced state.
        model.handleAnimations(animatable, id, new AnimationState<>(animatable, 0, false));
        // Callers treat null as "nothing playing yet".
        return animatable.getAnimatableInstanceCache().<T>getManagerForId(id).getAnimationControllers().get(controller).getCurrentAnimation();
    }

    static boolean has(ServerLevel level, EntityType<?> type) {
        // Scans every entity in the level for an exact type match.
        return level.getAllEntities().stream().anyMatch(e -> e.getType() == type);
    }
}
