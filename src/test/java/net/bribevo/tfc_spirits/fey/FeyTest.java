/*
 * Tests how the fey react to players, mostly in a level where a grass plain surrounds a generated
 * fairy ring. Standing is held per player in FeyRelations for the level. The player helper adds to
 * it, and the tests check how breaking blocks, placing items, killing fey and trading change it
 * over ticks. Other tests cover the ring's curse, its immunity to breaking, blasts and pistons,
 * straw offerings left in TFC placed item blocks, discovery advancements, and the runestone's
 * report, which the client sends on a left click into the air.
 */
package net.bribevo.tfc_spirits.fey;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.bribevo.tfc_spirits.TestWorld;
import net.bribevo.tfc_spirits.entity.DryadEntity;
import net.bribevo.tfc_spirits.entity.FairyEntity;
import net.bribevo.tfc_spirits.registry.ModBlocks;
import net.bribevo.tfc_spirits.registry.ModEntities;
import net.dries007.tfc.common.blockentities.PlacedItemBlockEntity;
import net.dries007.tfc.common.blocks.devices.PlacedItemBlock;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** Fey standing, dryads, discovery, the ring's curse and guard, fey trades and the runestone. */
class FeyTest {
    /** The middle of chunk (2, 2), where ringLevel's fairy ring stands: its mushrooms are 2 blocks around, at y 71 on the plain. */
    private static final BlockPos CENTRE = new BlockPos(39, 71, 39);

    /** A level with a grass plain at y 70 around CENTRE and the fairy ring generated there (fey ground within 128 blocks). */
    private static ServerLevel ringLevel() {
        // Grass at y 70 over x and z -12 to 90, covering the ring and every position the tests
        // use.
        ServerLevel level = TestWorld.level();
        BlockState grass = TestWorld.block("tfc:grass/loam").defaultBlockState();
        for (int x = -12; x <= 90; x++)
            for (int z = -12; z <= 90; z++) level.setBlock(new BlockPos(x, 70, z), grass, Block.UPDATE_CLIENTS);
        // The fairy ring is placed only after the plain exists, so it generates onto the grass.
        level.placeStructure(level.registryAccess().registryOrThrow(Registries.STRUCTURE).get(FeyTerritory.FAIRY_RING), new ChunkPos(2, 2));
        return level;
    }

    private static ServerPlayer player(ServerLevel level, int x, int y, int z, int standing) {
        ServerPlayer player = TestWorld.player(level, new BlockPos(x, y, z));
        // adjust adds to the current standing; in the last test changes of 0, -100, 150 and 70
        // give 0, -100, 50 and 120.
        FeyRelations.get(level).adjust(player, standing);
        return player;
    }

    private static int standing(Player player) {
        return FeyRelations.get((ServerLevel) player.level()).getStanding(player);
    }

    private static boolean said(Player player, String text) {
        // Matches a chat message's full text exactly.
        return player.messages.stream().anyMatch(m -> m.text().getString().equals(text));
    }

    private static <T extends Entity> List<T> near(Player player, Class<T> type) {
        // Counts only living entities of the type within 30 blocks of the player.
        return player.level().getEntitiesOfClass(type, player.getBoundingBox().inflate(30), Entity::isAlive);
    }

    @Test
    void offencesOnFeyGroundLowerStandingDrawAWitnessAndDecay() {
        ServerLevel level = ringLevel();
        // The friend stands nearby to show standing is tracked per player.
        ServerPlayer player = player(level, 59, 71, 39, -60), friend = player(level, 59, 71, 45, 50);
        for (int z = 36; z < 40; z++) {
            BlockPos log = new BlockPos(61, 71, z);
            level.setBlockAndUpdate(log, TestWorld.block("tfc:wood/log/oak").defaultBlockState());
            // Each log broken on fey ground costs 8: four breaks take -60 to -92.
            assertTrue(player.gameMode.destroyBlock(log));
        }
        assertEquals(-92, standing(player));
        // At -92 no witness has come yet.
        assertTrue(near(player, FairyEntity.class).isEmpty());
        // The fifth offence, placing a crucifix, takes the player to -100: wrath, and a witness appears.
        player.setItemInHand(InteractionHand.MAIN_HAND, TestWorld.stack("tfc_spirits:crucifix"));
        // Using the crucifix on the grass top at y 70 places it at y 71.
        TestWorld.useOn(player, new BlockPos(61, 70, 42), InteractionHand.MAIN_HAND);
        assertTrue(level.getBlockState(new BlockPos(61, 71, 42)).is(ModBlocks.CRUCIFIX.get()));
        // Removing the placed crucifix does not undo the penalty.
        level.removeBlock(new BlockPos(61, 71, 42), false);
        assertEquals(-100, standing(player));
        assertTrue(said(player, "The fey turn their wrath upon you."));
        FairyEntity witness = near(player, FairyEntity.class).get(0);
        // Killing the witness costs 40: -100 to -140.
        witness.hurt(level.damageSources().playerAttack(player), 1000.0f);
        assertEquals(-140, standing(player));
        TestWorld.tick(600);
        // After 600 ticks the standing has eased by one point toward zero.
        assertEquals(-139, standing(player));
        // The friend's standing stays at 50 over the same ticks.
        assertEquals(50, standing(friend));
    }

    @Test
    void onlySurvivalPlayersBreakingTaggedBlocksOnFeyGroundOffend() {
        ServerLevel level = ringLevel();
        ServerPlayer player = player(level, 59, 71, 39, 0), builder = player(level, 59, 71, 45, 0);
        builder.setGameMode(GameType.CREATIVE);
        BlockState log = TestWorld.block("tfc:wood/log/oak").defaultBlockState();
        // Granite is not among the blocks whose breaking offends.
        level.setBlockAndUpdate(new BlockPos(61, 71, 39), TestWorld.block("tfc:rock/raw/granite").defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(61, 71, 45), log);
        // x 200 is 161 blocks from the ring's centre, beyond the 128-block fey ground.
        level.setBlockAndUpdate(new BlockPos(200, 71, 39), log);
        assertTrue(player.gameMode.destroyBlock(new BlockPos(61, 71, 39)));
        assertTrue(builder.gameMode.destroyBlock(new BlockPos(61, 71, 45)));
        assertTrue(player.gameMode.destroyBlock(new BlockPos(200, 71, 39)));
        assertEquals(0, standing(player));
        assertEquals(0, standing(builder));
    }

    @Test
    void aDryadComesForAPlayerTheFeyHateOnFeyGround() {
        ServerLevel level = ringLevel();
        // Natural wild dryads would hunt the player too, and no dryad is summoned while one is near.
        level.getGameRules().getRule(GameRules.RULE_DOMOBSPAWNING).set(false, level.getServer());
        ServerPlayer player = player(level, 59, 71, 39, -400);
        // Up to 60,000 ticks, fifty minutes of game time, is allowed, since the summoning may take
        // long.
        for (int i = 0; i < 60_000 && near(player, DryadEntity.class).isEmpty(); i++) TestWorld.tick(1);
        DryadEntity dryad = near(player, DryadEntity.class).get(0);
        assertSame(player, dryad.getTarget());
        // The dryad appears between 13 and 25 blocks from its prey.
        assertTrue(dryad.distanceTo(player) >= 13.0 && dryad.distanceTo(player) <= 25.0);
        assertTrue(said(player, "A dryad comes for you."));
    }

    @Test
    void meetingAFeyUnlocksItsDiscovery() {
        // A plain level without a ring: discovery needs no fey ground.
        ServerLevel level = TestWorld.level();
        ServerPlayer player = TestWorld.player(level, new BlockPos(0, 64, 0)), other = TestWorld.player(level, new BlockPos(4, 64, 0));
        FairyEntity fairy = ModEntities.FAIRY.get().create(level);
        DryadEntity dryad = ModEntities.DRYAD.get().create(level);
        fairy.moveTo(1.5, 64, 0.5, 0, 0);
        dryad.moveTo(3.5, 64, 0.5, 0, 0);
        level.addFreshEntity(fairy);
        level.addFreshEntity(dryad);
        player.interactOn(fairy, InteractionHand.MAIN_HAND);
        // Meeting a fey counts whether by interacting with it or by attacking it.
        player.attack(dryad);
        // Being hurt by a fairy also counts as meeting it for the other player.
        other.hurt(level.damageSources().mobAttack(fairy), 1.0f);
        for (String page : List.of("discover/fairy", "discover/dryad", "discover/fey"))
            assertTrue(done(player, page), page);
        assertTrue(done(other, "discover/fairy"));
        assertFalse(done(other, "discover/dryad"));
        // Three pages unlock but only two action-bar messages appear.
        assertEquals(2, player.messages.stream().filter(m -> m.actionBar()).count());
        // A second meeting, or a meeting with anything else, unlocks nothing more.
        player.interactOn(fairy, InteractionHand.MAIN_HAND);
        other.attack(EntityType.SPIDER.create(level));
        // Repeat meetings and meetings with other mobs add no message.
        assertEquals(2, player.messages.size());
        assertEquals(1, other.messages.size());
    }

    private static boolean done(ServerPlayer player, String page) {
        // Pages are advancements under the tfc_spirits namespace; isDone is true once all their
        // criteria are met.
        return player.getAdvancements().getOrStartProgress(
                player.server.getAdvancements().get(ResourceLocation.fromNamespaceAndPath("tfc_spirits", page))).isDone();
    }

    @Test
    void theRingCursesThoseWithoutTheFeysFavour() {
        ServerLevel level = ringLevel();
        ServerPlayer cursed = player(level, 39, 71, 39, 0);
        // With standing 0 at the ring's centre, 10 ticks bring blindness, nausea and 4 damage.
        TestWorld.tick(10);
        assertTrue(cursed.hasEffect(MobEffects.BLINDNESS));
        assertTrue(cursed.hasEffect(MobEffects.CONFUSION));
        assertEquals(16.0f, cursed.getHealth(), 0.01f);
    }

    @Test
    void friendsCreativePlayersAndThoseOutsideTheRingAreSpared() {
        ServerLevel level = ringLevel();
        // A standing of 1 is enough to be spared; x 45 lies 6 blocks east of the centre, outside
        // the ring of mushrooms 2 blocks out.
        ServerPlayer friend = player(level, 39, 71, 39, 1), creative = player(level, 39, 71, 39, 0), outside = player(level, 45, 71, 39, 0);
        creative.setGameMode(GameType.CREATIVE);
        TestWorld.tick(20);
        for (ServerPlayer player : List.of(friend, creative, outside)) {
            assertFalse(player.hasEffect(MobEffects.BLINDNESS));
            assertEquals(20.0f, player.getHealth(), 0.01f);
        }
    }

    @Test
    void ringGroundCannotBeBrokenBlownUpOrPushed() {
        ServerLevel level = ringLevel();
        ServerPlayer player = player(level, 44, 71, 39, 120);
        BlockPos mushroom = CENTRE.offset(2, 0, 0), ground = new BlockPos(42, 70, 39), far = new BlockPos(46, 70, 39);
        // Even a player with standing 120 cannot break a ring mushroom.
        assertFalse(player.gameMode.destroyBlock(mushroom));
        assertTrue(level.getBlockState(mushroom).is(ModBlocks.FAIRY_RING_MUSHROOM.get()));
        // A power 3 blast near the ring: ring ground at x 42 survives while plain ground at x 46
        // is blown away.
        level.explode(null, 44.5, 70.5, 39.5, 3.0f, Level.ExplosionInteraction.TNT);
        assertFalse(level.getBlockState(ground).isAir());
        assertTrue(level.getBlockState(far).isAir());
        // A piston facing the ring, powered, does not move the ring ground in front of it.
        BlockPos piston = new BlockPos(39, 70, 44), front = new BlockPos(39, 70, 43);
        BlockState before = level.getBlockState(front);
        level.setBlockAndUpdate(piston, Blocks.PISTON.defaultBlockState().setValue(PistonBaseBlock.FACING, Direction.NORTH));
        // The redstone block beside the piston powers it; the piston stays retracted and the block
        // in front is the same state object as before.
        level.setBlockAndUpdate(piston.offset(1, 0, 0), Blocks.REDSTONE_BLOCK.defaultBlockState());
        assertSame(before, level.getBlockState(front));
        assertFalse(level.getBlockState(piston).getValue(PistonBaseBlock.EXTENDED));
    }

    @Test
    void creativePlayersBreakRingGroundAndPistonsPushOtherGround() {
        ServerLevel level = ringLevel();
        ServerPlayer player = player(level, 44, 71, 39, 0);
        player.setGameMode(GameType.CREATIVE);
        // A creative player can break the ring mushroom.
        assertTrue(player.gameMode.destroyBlock(CENTRE.offset(2, 0, 0)));
        assertTrue(level.getBlockState(CENTRE.offset(2, 0, 0)).isAir());
        BlockPos piston = new BlockPos(60, 71, 39), log = piston.above();
        level.setBlockAndUpdate(log, TestWorld.block("tfc:wood/log/oak").defaultBlockState());
        // At x 60, away from the ring, a powered piston still pushes the log from y 72 up to y 73.
        level.setBlockAndUpdate(piston, Blocks.PISTON.defaultBlockState().setValue(PistonBaseBlock.FACING, Direction.UP));
        level.setBlockAndUpdate(piston.offset(1, 0, 0), Blocks.REDSTONE_BLOCK.defaultBlockState());
        assertTrue(level.getBlockState(log.above()).is(TestWorld.block("tfc:wood/log/oak")));
        assertTrue(level.getBlockState(log).isAir());
    }

    /** TFC's placed item block at {@code pos}, holding {@code count} straw, one per slot from slot 0 (the rest in the last). */
    private static PlacedItemBlockEntity offer(ServerLevel level, BlockPos pos, int count) {
        level.setBlockAndUpdate(pos, TestWorld.block("tfc:placed_item").defaultBlockState());
        PlacedItemBlockEntity placed = (PlacedItemBlockEntity) level.getBlockEntity(pos);
        // Fills at most 4 slots: one straw in each of slots 0 to 2 and the rest in slot 3; count 6
        // gives 1, 1, 1 and 3, while count 3 fills slots 0 to 2.
        for (int slot = 0; slot < 4 && count > 0; slot++) {
            int n = slot == 3 ? count : 1;
            placed.getInventory().setStackInSlot(slot, new ItemStack(TestWorld.item("tfc:straw"), n));
            count -= n;
        }
        // The block state is recomputed from the filled inventory, since filling the inventory
        // alone does not update it.
        level.setBlockAndUpdate(pos, PlacedItemBlock.updateStateValues(level, pos, level.getBlockState(pos)));
        return placed;
    }

    @Test
    void feyTakeAnOfferingOnFeyGroundAndPayForItAfterTheWait() {
        ServerLevel level = ringLevel();
        ServerPlayer player = player(level, 59, 71, 39, 0);
        // Three straw near the player forms the offering.
        PlacedItemBlockEntity offering = offer(level, new BlockPos(57, 71, 39), 3);
        // A fey friend lays silvery string and a TFC sapling down for the thicket pact.
        player(level, 20, 71, 39, FeyRelations.FRIEND_THRESHOLD);
        PlacedItemBlockEntity pact = offer(level, new BlockPos(22, 71, 39), 2);
        pact.getInventory().setStackInSlot(0, TestWorld.stack("tfc_spirits:silvery_string"));
        pact.getInventory().setStackInSlot(1, TestWorld.stack("tfc:wood/sapling/oak"));
        // After 219 ticks the straw is still there; 21 more ticks, 240 in total, settle the trade.
        TestWorld.tick(20 + 199);
        assertTrue(offering.getInventory().getStackInSlot(0).is(TestWorld.item("tfc:straw")));
        TestWorld.tick(21);
        assertTrue(offering.getInventory().getStackInSlot(0).is(TestWorld.item("tfc_spirits:silvery_string")));
        assertTrue(offering.getInventory().getStackInSlot(1).isEmpty());
        // Each trade costs the player 2 standing.
        assertEquals(-2, standing(player));
        assertTrue(said(player, "A bargain is struck."));
        assertTrue(pact.getInventory().getStackInSlot(0).is(TestWorld.item("tfc_spirits:thicket_pact")));
    }

    @Test
    void tradesPayPerBundleAndRefuseBrokenBundlesLowStandingAndOtherGround() {
        ServerLevel level = ringLevel();
        ServerPlayer player = player(level, 59, 71, 39, 0), shunned = player(level, 20, 71, 80, -10), edge = player(level, 166, 71, 39, 0);
        PlacedItemBlockEntity bundle = offer(level, new BlockPos(57, 71, 39), 6), broken = offer(level, new BlockPos(57, 71, 37), 4),
                refused = offer(level, new BlockPos(20, 71, 78), 3), outside = offer(level, new BlockPos(170, 71, 39), 3);
        TestWorld.tick(260);
        // Six straw pays out twice, 2 items across slots 0 and 1, and costs 2 standing per
        // payment.
        assertEquals(2, bundle.getInventory().getStackInSlot(0).getCount() + bundle.getInventory().getStackInSlot(1).getCount());
        assertTrue(bundle.getInventory().getStackInSlot(0).is(TestWorld.item("tfc_spirits:silvery_string")));
        assertEquals(-4, standing(player));
        // The 4-straw offering is refused, as is the one beside the shunned player and the one 131
        // blocks from the centre.
        for (PlacedItemBlockEntity kept : List.of(broken, refused, outside))
            assertTrue(kept.getInventory().getStackInSlot(0).is(TestWorld.item("tfc:straw")));
        // Refused trades leave standing unchanged.
        assertEquals(-10, standing(shunned));
        assertEquals(0, standing(edge));
    }

    @Test
    void leftClickingTheAirWithARunestoneReportsTheStanding() {
        ServerLevel level = TestWorld.level();
        // joined gives a player with a connected client, so the client's attack key path can be
        // tested.
        ServerPlayer player = TestWorld.joined(new BlockPos(0, 64, 0));
        FeyRelations.get(level).adjust(player, -60);
        Minecraft mc = Minecraft.getInstance();
        // A pitch of -90 looks straight up, so the attack hits only air.
        mc.player.moveTo(0.5, 64.0, 0.5, 0.0f, -90.0f);
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.RUNESTONE_ITEM.get()));
        // A left click on air with the runestone sends the request, and the reply lands in the
        // server player's messages.
        mc.startAttack();
        assertEquals("The fey resent you (-60)", player.messages.get(0).text().getString());
    }

    @Test
    void theReportNamesTheBandAndOnlyTheRunestoneAsks() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = TestWorld.joined(new BlockPos(0, 64, 0));
        Minecraft mc = Minecraft.getInstance();
        mc.player.moveTo(0.5, 64.0, 0.5, 0.0f, -90.0f);
        // Any other held item sends nothing.
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, TestWorld.stack("tfc:straw"));
        mc.startAttack();
        assertTrue(player.messages.isEmpty());
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.RUNESTONE_ITEM.get()));
        for (int change : new int[] {0, -100, 150, 70}) {
            FeyRelations.get(level).adjust(player, change);
            mc.startAttack();
        }
        assertEquals(List.of("The fey are indifferent to you (0)", "The fey are wrathful with you (-100)",
                "The fey are warming to you (50)", "The fey trust you (120)"),
                player.messages.stream().map(m -> m.text().getString()).toList());
    }
}
