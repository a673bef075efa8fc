/*
 * Uses each staff on prepared blocks through TestWorld.useOn, or through useOnFace where the
 * clicked face matters, then checks block ids, durability damage and the returned
 * InteractionResult. Rock melting and stalactite changes happen at once; moss, herbs and decay
 * change blocks only as the level ticks, so those tests tick before asserting. The herbs test also
 * stops the server to show that queued growth is dropped, and the decay tests read the
 * FeyRelations standing off and on a placed fairy ring.
 */
package net.bribevo.tfc_spirits.item;

import static org.junit.jupiter.api.Assertions.*;

import net.bribevo.tfc_spirits.TestWorld;
import net.bribevo.tfc_spirits.fey.FeyRelations;
import net.bribevo.tfc_spirits.registry.ModTags;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The staffs used on blocks as a player does, their delayed changes as the level ticks. */
class StaffTest {
    private static final BlockPos AT = new BlockPos(0, 64, 0);

    private static ServerPlayer holding(ServerLevel level, String item) {
        // Stands the player at AT+(3,3,0) holding one of the named item.
        ServerPlayer player = TestWorld.player(level, AT.offset(3, 3, 0));
        player.setItemInHand(InteractionHand.MAIN_HAND, TestWorld.stack(item));
        return player;
    }

    private static InteractionResult useOnFace(ServerPlayer player, BlockPos pos, Direction face) {
        // The hit aims at the block's centre on the chosen face and goes straight to the server
        // game mode, so the test decides which face is clicked.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
        return player.gameMode.useItemOn(player, player.serverLevel(), player.getMainHandItem(), InteractionHand.MAIN_HAND, hit);
    }

    private static void set(ServerLevel level, BlockPos pos, String id) {
        level.setBlockAndUpdate(pos, TestWorld.block(id).defaultBlockState());
    }

    /**
     * Compares only the block, not its state properties.
     */
    private static boolean is(ServerLevel level, BlockPos pos, String id) {
        return level.getBlockState(pos).is(TestWorld.block(id));
    }

    @Test
    void rockMeltingStaffMeltsGravelToCobbleToRaw() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = holding(level, "tfc_spirits:rock_melting_staff");
        set(level, AT, "tfc:rock/gravel/granite");
        // Each use moves granite one step, gravel to cobble and then cobble to raw, at one
        // durability point per step, hence damage 2.
        TestWorld.useOn(player, AT, InteractionHand.MAIN_HAND);
        assertTrue(is(level, AT, "tfc:rock/cobble/granite"));
        TestWorld.useOn(player, AT, InteractionHand.MAIN_HAND);
        assertTrue(is(level, AT, "tfc:rock/raw/granite"));
        assertEquals(2, player.getMainHandItem().getDamageValue());
    }

    @Test
    void rockMeltingStaffRefusesOtherBlocksAndBreaksWhenSpent() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = holding(level, "tfc_spirits:rock_melting_staff");
        set(level, AT, "tfc:rock/raw/granite");
        // Raw rock is the last step, so the staff passes and takes no damage.
        assertEquals(InteractionResult.PASS, TestWorld.useOn(player, AT, InteractionHand.MAIN_HAND));
        assertEquals(0, player.getMainHandItem().getDamageValue());
        // Per the assertion message, damage 47 leaves one point; the next melt still completes and
        // leaves the hand empty.
        player.getMainHandItem().setDamageValue(47);
        set(level, AT, "tfc:rock/cobble/basalt");
        TestWorld.useOn(player, AT, InteractionHand.MAIN_HAND);
        assertTrue(is(level, AT, "tfc:rock/raw/basalt"));
        assertTrue(player.getMainHandItem().isEmpty(), "the last point of durability breaks the staff");
    }

    @Test
    void stalactiteStaffGrowsASpikeFromTheUnderside() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = holding(level, "tfc_spirits:stalactite_staff");
        set(level, AT, "tfc:rock/raw/granite");
        // Clicking the underside of raw granite grows a granite spike downward.
        assertEquals(InteractionResult.SUCCESS, useOnFace(player, AT, Direction.DOWN));
        int length = 0;
        while (is(level, AT.below(length + 1), "tfc:rock/spike/granite")) length++;
        assertTrue(length >= 1 && length <= 3, "length " + length);
        BlockState tip = level.getBlockState(AT.below(length));
        // The part property is looked up by name and its value read through StringRepresentable,
        // so the test needs no spike block class.
        Property<?> part = tip.getBlock().getStateDefinition().getProperty("part");
        assertEquals("tip", ((StringRepresentable) tip.getValue(part)).getSerializedName());
        assertEquals(1, player.getMainHandItem().getDamageValue());
    }

    @Test
    void stalactiteStaffNeedsAVerticalRockFaceWithRoom() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = holding(level, "tfc_spirits:stalactite_staff");
        set(level, AT, "tfc:rock/hardened/granite");
        // A side face of hardened granite gives PASS.
        assertEquals(InteractionResult.PASS, useOnFace(player, AT, Direction.NORTH), "side face");
        set(level, AT.above(), "tfc:rock/raw/granite");
        // The top face of hardened granite with raw rock right above gives CONSUME, not PASS: the
        // face is accepted but there is no room to grow.
        assertEquals(InteractionResult.CONSUME, useOnFace(player, AT, Direction.UP), "blocked above");
        set(level, AT.above(), "tfc:rock/cobble/granite");
        // The top face of cobble gives PASS; across all three clicks no damage is taken and
        // nothing appears two blocks above AT.
        assertEquals(InteractionResult.PASS, useOnFace(player, AT.above(), Direction.UP), "cobble is no raw rock");
        assertEquals(0, player.getMainHandItem().getDamageValue());
        assertTrue(level.getBlockState(AT.above(2)).isAir());
    }

    @Test
    void staffOfMossTurnsTheAreaMossyOverTime() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = holding(level, "tfc_spirits:staff_of_moss");
        set(level, AT, "tfc:rock/cobble/granite");
        set(level, AT.offset(3, 3, 3), "tfc:rock/bricks/granite");
        // Vanilla cobblestone at (-3,0,0) checks that vanilla blocks convert too; (4,0,0) lies one
        // step past the 7x7x7 cube centred on AT, whose faces sit at offset 3, and (3,3,3) is its
        // corner.
        level.setBlockAndUpdate(AT.offset(-3, 0, 0), Blocks.COBBLESTONE.defaultBlockState());
        set(level, AT.offset(4, 0, 0), "tfc:rock/cobble/granite");
        TestWorld.useOn(player, AT, InteractionHand.MAIN_HAND);
        // Right after the use nothing has changed; 20 ticks then turn every block in range mossy.
        assertTrue(is(level, AT, "tfc:rock/cobble/granite"), "moss grows as the level ticks");
        TestWorld.tick(20);
        assertTrue(is(level, AT, "tfc:rock/mossy_cobble/granite"));
        assertTrue(is(level, AT.offset(3, 3, 3), "tfc:rock/mossy_bricks/granite"));
        assertTrue(level.getBlockState(AT.offset(-3, 0, 0)).is(Blocks.MOSSY_COBBLESTONE));
        assertTrue(is(level, AT.offset(4, 0, 0), "tfc:rock/cobble/granite"), "outside the 7x7x7 cube");
        assertEquals(1, player.getMainHandItem().getDamageValue());
        // A second use on the now mossy cobble gives PASS.
        assertEquals(InteractionResult.PASS, TestWorld.useOn(player, AT, InteractionHand.MAIN_HAND), "already mossy");
    }

    @Test
    void staffOfHerbsSowsGrassAndSpreadsAClickedPlant() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = holding(level, "tfc_spirits:staff_of_herbs");
        for (int x = -6; x <= 6; x++)
            for (int z = -6; z <= 6; z++) set(level, AT.offset(x, 0, z), "tfc:grass/loam");
        // Over a 13x13 grass floor, the use plus 15 ticks must sow tall grass in more than 10 of
        // the 49 spots within 3 blocks on x and z.
        TestWorld.useOn(player, AT, InteractionHand.MAIN_HAND);
        TestWorld.tick(15);
        int sown = 0;
        for (int x = -3; x <= 3; x++)
            for (int z = -3; z <= 3; z++) if (level.getBlockState(AT.offset(x, 1, z)).is(ModTags.Blocks.TALL_GRASSES)) sown++;
        assertTrue(sown > 10, "sown " + sown);
        // The corner (3,1,3) is about 4.24 blocks from AT, farther than the edge midpoints at
        // offset 3, so a circular area leaves it bare where a square would not.
        assertTrue(level.getBlockState(AT.offset(3, 1, 3)).isAir(), "a circle, not a square");
        // Growth still queued when the server stops never reaches the world left behind.
        ServerLevel closed = TestWorld.level();
        for (int x = -3; x <= 3; x++) set(closed, AT.offset(x, 0, 0), "tfc:grass/loam");
        TestWorld.useOn(holding(closed, "tfc_spirits:staff_of_herbs"), AT, InteractionHand.MAIN_HAND);
        // Growth from this use is still pending when the server stops; after a new level is taken
        // and 15 ticks run, the old level's row stays bare.
        TestWorld.server().stopServer();
        TestWorld.level();
        TestWorld.tick(15);
        for (int x = -3; x <= 3; x++) assertTrue(closed.getBlockState(AT.offset(x, 1, 0)).isAir());

        ServerLevel meadow = TestWorld.level();
        ServerPlayer gardener = holding(meadow, "tfc_spirits:staff_of_herbs");
        for (int x = -6; x <= 6; x++)
            for (int z = -6; z <= 6; z++) set(meadow, AT.offset(x, 0, z), "tfc:dirt/loam");
        set(meadow, AT.above(), "tfc:plant/bluegrass");
        // Two uses on a bluegrass plant over bare dirt cost a point each, for damage 2, and after
        // 40 ticks more than one bluegrass stands in the 13x13 area.
        TestWorld.useOn(gardener, AT.above(), InteractionHand.MAIN_HAND);
        TestWorld.useOn(gardener, AT.above(), InteractionHand.MAIN_HAND);
        TestWorld.tick(40);
        int sprouts = 0;
        for (int x = -6; x <= 6; x++)
            for (int z = -6; z <= 6; z++) if (is(meadow, AT.offset(x, 1, z), "tfc:plant/bluegrass")) sprouts++;
        assertTrue(sprouts > 1, "sprouts " + sprouts);
        // Bare dirt with nothing on it gives PASS without damage.
        assertEquals(InteractionResult.PASS, TestWorld.useOn(gardener, AT.offset(6, 0, 6), InteractionHand.MAIN_HAND), "bare dirt");
        assertEquals(2, gardener.getMainHandItem().getDamageValue());
    }

    @Test
    void staffOfDecayRotsTheAreaAndWithersMobs() {
        ServerLevel level = TestWorld.level();
        ServerPlayer player = holding(level, "tfc_spirits:staff_of_decay");
        set(level, AT, "tfc:grass/loam");
        set(level, AT.offset(-1, 0, 0), "tfc:rock/mossy_cobble/granite");
        set(level, AT.offset(0, 0, -1), "tfc:farmland/loam");
        set(level, AT.offset(0, 0, -1).above(), "tfc:crop/wheat");
        set(level, AT.offset(0, 0, 1), "tfc:grass/loam");
        set(level, AT.offset(0, 0, 1).above(), "tfc:plant/bluegrass");
        set(level, AT.offset(3, 0, 0), "tfc:grass/loam");
        // A spider standing on the grass at AT is inside the area and must get wither.
        Monster spider = EntityType.SPIDER.create(level);
        spider.moveTo(0.5, 65, 0.5, 0, 0);
        level.addFreshEntity(spider);
        TestWorld.useOn(player, AT, InteractionHand.MAIN_HAND);
        // After 12 ticks grass becomes dirt, mossy cobble becomes cobble, wheat becomes dead wheat
        // and bluegrass is gone or a dead bush; grass at (3,0,0) lies outside the 5x5x5 cube,
        // which reaches offset 2.
        TestWorld.tick(12);
        assertTrue(is(level, AT, "tfc:dirt/loam"));
        assertTrue(is(level, AT.offset(-1, 0, 0), "tfc:rock/cobble/granite"));
        assertTrue(is(level, AT.offset(0, 0, -1).above(), "tfc:dead_crop/wheat"));
        BlockState plant = level.getBlockState(AT.offset(0, 0, 1).above());
        assertTrue(plant.isAir() || plant.is(Blocks.DEAD_BUSH), plant.toString());
        assertTrue(is(level, AT.offset(3, 0, 0), "tfc:grass/loam"), "outside the 5x5x5 cube");
        assertTrue(spider.hasEffect(MobEffects.WITHER));
        assertEquals(1, player.getMainHandItem().getDamageValue());
        // Off fey ground the standing stays 0.
        assertEquals(0, FeyRelations.get(level).getStanding(player), "not fey ground");
    }

    @Test
    void staffOfDecayOnFeyGroundCostsStandingUnlessCreative() {
        ServerLevel level = TestWorld.level();
        // A 109x109 grass floor at height 70 spans chunk (0,0) and the chunks around it, giving
        // the fairy ring ground to be placed on.
        for (int x = -48; x <= 60; x++)
            for (int z = -48; z <= 60; z++) set(level, new BlockPos(x, 70, z), "tfc:grass/loam");
        Structure ring = level.registryAccess().registryOrThrow(Registries.STRUCTURE)
                .get(ResourceLocation.parse("tfc_spirits:fairy_ring"));
        assertTrue(level.placeStructure(ring, new ChunkPos(0, 0)).isValid());
        BlockPos ground = new BlockPos(8, 70, 8);
        ServerPlayer player = holding(level, "tfc_spirits:staff_of_decay");
        // One survival use at the chunk's centre sets the standing to -100 and sends a message
        // mentioning wrath; a later creative use leaves it at -100.
        TestWorld.useOn(player, ground, InteractionHand.MAIN_HAND);
        assertEquals(-100, FeyRelations.get(level).getStanding(player));
        assertTrue(player.messages.stream().anyMatch(m -> m.text().getString().contains("wrath")));
        player.setGameMode(GameType.CREATIVE);
        TestWorld.useOn(player, ground, InteractionHand.MAIN_HAND);
        assertEquals(-100, FeyRelations.get(level).getStanding(player));
    }
}
