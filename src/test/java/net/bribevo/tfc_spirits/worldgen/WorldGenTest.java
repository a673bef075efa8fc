/*
 * Lays flat ground, places the mod's structures into chosen chunks through the level's structure
 * registry, and scans the blocks and fey territory they leave. ground() and generate() are the
 * shared setup, and isValid() on the returned start tells whether a structure generated at all.
 * nightWithARing() builds the scene for the spawn tests: a ring near the origin, rock near x 3000
 * outside its territory, and a lower rock layer under part of that rock. Spawn checks go through
 * spawn() with MobSpawnType.NATURAL, or through a TestWorld tick for spawns that happen on their
 * own.
 */
package net.bribevo.tfc_spirits.worldgen;

import static org.junit.jupiter.api.Assertions.*;

import net.bribevo.tfc_spirits.TestWorld;
import net.bribevo.tfc_spirits.block.GodStatueBlock;
import net.bribevo.tfc_spirits.fey.FeyTerritory;
import net.bribevo.tfc_spirits.registry.ModBlocks;
import net.bribevo.tfc_spirits.spirit.God;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import org.junit.jupiter.api.Test;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.util.List;
import java.util.function.Predicate;
import net.bribevo.tfc_spirits.entity.HunchbackTrollEntity;
import net.bribevo.tfc_spirits.entity.RevealableFey;
import net.bribevo.tfc_spirits.fey.FeyFoes;
import net.bribevo.tfc_spirits.registry.ModEntities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.neoforged.neoforge.registries.DeferredHolder;

/** The fairy ring and shrine ruin structures generate from the mod's worldgen JSON; natural spawns. */
class WorldGenTest {

    /** Lays a one-block ground layer of {@code ground} at height y over [x0, x1] x [z0, z1]. */
    private static void ground(ServerLevel level, String ground, int x0, int z0, int x1, int z1, int y) {
        Block block = TestWorld.block(ground);
        for (int x = x0; x <= x1; x++)
            for (int z = z0; z <= z1; z++) level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), Block.UPDATE_CLIENTS);
    }

    private static StructureStart generate(ServerLevel level, String id, ChunkPos chunk) {
        Structure structure = level.registryAccess().registryOrThrow(Registries.STRUCTURE).get(ResourceLocation.parse(id));
        // The returned start's isValid() is false when the structure refused to generate in that
        // chunk.
        return level.placeStructure(structure, chunk);
    }

    @Test
    void fairyRingGeneratesItsRingRunestonesAndFeyGround() {
        ServerLevel level = TestWorld.level();
        ground(level, "tfc:grass/loam", -10, -10, 90, 90, 70);
        // Chunk (2, 2) covers x and z from 32 to 47, so its middle block is 39, and y 71 is just
        // above the ground at y 70.
        BlockPos centre = new BlockPos(39, 71, 39); // the ring stands on the plain
        assertFalse(FeyTerritory.isFeyGround(level, centre));

        assertTrue(generate(level, "tfc_spirits:fairy_ring", new ChunkPos(2, 2)).isValid());
        int mushrooms = 0, runestones = 0;
        // Scans y 69 to 72 across the whole plain laid above.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-10, 69, -10), new BlockPos(90, 72, 90))) {
            if (level.getBlockState(pos).is(ModBlocks.FAIRY_RING_MUSHROOM.get())) mushrooms++;
            if (level.getBlockState(pos).is(ModBlocks.RUNESTONE.get())) runestones++;
        }
        assertEquals(12, mushrooms);
        assertTrue(level.getBlockState(centre.offset(2, 0, 0)).is(ModBlocks.FAIRY_RING_MUSHROOM.get()));
        assertTrue(level.getBlockState(centre.offset(2, -1, 0)).isSolidRender(level, centre.offset(2, -1, 0)));
        assertTrue(runestones > 0);
        assertTrue(FeyTerritory.isFeyGround(level, centre));
        // The corner offset (128, -128) is about 181 blocks away and still counts, while 129 east
        // does not, so the territory reaches 128 along each axis rather than a circular distance.
        assertTrue(FeyTerritory.isFeyGround(level, centre.offset(128, 0, -128)));
        assertFalse(FeyTerritory.isFeyGround(level, centre.offset(129, 0, 0)));
    }

    @Test
    void shrineRuinGeneratesWithItsGodStatue() {
        ServerLevel level = TestWorld.level();
        ground(level, "tfc:rock/raw/basalt", 0, 0, 15, 15, 70);
        assertTrue(generate(level, "tfc_spirits:shrine/maldor", new ChunkPos(0, 0)).isValid());
        Block statue = ModBlocks.GOD_STATUES.get(God.MALDOR).get();
        BlockPos bottom = null;
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(0, 60, 0), new BlockPos(15, 90, 15)))
            if (level.getBlockState(pos).is(statue) && level.getBlockState(pos).getValue(GodStatueBlock.SEGMENT) == 0) bottom = pos.immutable();
        assertNotNull(bottom);
        // The ground is at y 70 and basalt bricks stand at y 71 under the statue, so the bottom
        // segment sits at y 72 and segment 2 two blocks higher.
        assertEquals(72, bottom.getY());
        assertEquals(2, level.getBlockState(bottom.above(2)).getValue(GodStatueBlock.SEGMENT));
        assertTrue(level.getBlockState(bottom.below()).is(TestWorld.block("tfc:rock/bricks/basalt")));
    }

    @Test
    void fairyRingsNeedRainInlandGroundAboveTheSea() {
        ServerLevel level = TestWorld.level();
        ground(level, "tfc:grass/loam", -10, 4086, 90, 4186, 70);
        ground(level, "tfc:grass/loam", 300, 20, 340, 60, 70);
        ground(level, "tfc:grass/loam", 580, -10, 690, 90, 70);
        level.removeBlock(new BlockPos(631, 70, 39), false);
        level.setBlock(new BlockPos(631, 63, 39), TestWorld.block("tfc:grass/loam").defaultBlockState(), Block.UPDATE_CLIENTS);
        // The middles of chunks (2, 258) and (20, 2) are (39, 4135) and (327, 39), each on its own
        // patch; chunk (39, 2) has its middle at (631, 39), the column that was dropped to y 63
        // just above.
        for (ChunkPos dryInlandOrLow : List.of(new ChunkPos(2, 258), new ChunkPos(20, 2), new ChunkPos(39, 2))) {
            assertFalse(generate(level, "tfc_spirits:fairy_ring", dryInlandOrLow).isValid());
            // A refused ring leaves no fey ground at the chunk middle either.
            assertFalse(FeyTerritory.isFeyGround(level, new BlockPos(dryInlandOrLow.getMiddleBlockX(), 70, dryInlandOrLow.getMiddleBlockZ())));
        }
    }

    @Test
    void shrinesNeedFlatGroundAboveTheSeaAndAKnownGod() {
        ServerLevel level = TestWorld.level();
        // Each column steps one block higher along x, from y 66 at x 0 to y 81 at x 15, so chunk
        // (0, 0) is a slope, while chunk (2, 0) gets flat ground at y 64.
        for (int x = 0; x < 16; x++) ground(level, "tfc:rock/raw/basalt", x, 0, x, 15, 66 + x);
        ground(level, "tfc:rock/raw/basalt", 32, 0, 47, 15, 64);
        assertFalse(generate(level, "tfc_spirits:shrine/maldor", new ChunkPos(0, 0)).isValid());
        assertFalse(generate(level, "tfc_spirits:shrine/maldor", new ChunkPos(2, 0)).isValid());
        JsonObject json = JsonParser.parseString("{\"rock\":\"basalt\",\"god\":\"zeus\"}").getAsJsonObject();
        // An unknown god throws IllegalArgumentException out of parse rather than giving an error
        // result.
        assertThrows(IllegalArgumentException.class, () -> ShrineRuinStructure.CODEC.codec().parse(JsonOps.INSTANCE, json));
    }

    /** A night (not of a full moon) level with a fairy ring at chunk (2, 2), and ground around x 3000 outside its territory. */
    private static ServerLevel nightWithARing() {
        ServerLevel level = TestWorld.level();
        ground(level, "tfc:grass/loam", -10, -10, 90, 90, 70);
        generate(level, "tfc_spirits:fairy_ring", new ChunkPos(2, 2));
        ground(level, "tfc:rock/raw/granite", 2950, -50, 3050, 50, 70);
        // A second granite layer at y 29 under part of the patch gives the tests' troll spawn at y
        // 30 ground to stand on.
        ground(level, "tfc:rock/raw/granite", 3000, 0, 3030, 10, 29);
        // Clears (59, 71, 39), twenty blocks east of the ring's centre, where a later test tries a
        // shade spawn inside the ring's territory.
        level.removeBlock(new BlockPos(59, 71, 39), false);
        // This is day 1 at 18000 ticks, which is midnight in vanilla time; the moon is in phase 1,
        // not full, since the full moon is phase 0.
        level.setDayTime(24000 + 18000);
        return level;
    }

    private static Entity spawn(ServerLevel level, DeferredHolder<EntityType<?>, ? extends EntityType<?>> type, int x, int y, int z) {
        // A null result means the spawn was refused.
        return type.get().spawn(level, new BlockPos(x, y, z), MobSpawnType.NATURAL);
    }

    @Test
    void feyComeNaturallyToAPlayerOnFeyGroundShadesToOneOnRockAndTrollsBelow() {
        ServerLevel level = nightWithARing();
        TestWorld.player(level, new BlockPos(20, 71, 20));
        TestWorld.player(level, new BlockPos(3000, 71, 0));
        TestWorld.tick(200);
        // x 1000 splits the entities between the ring player at x 20 and the rock player at x
        // 3000.
        List<Entity> ring = level.getAllEntities().stream().filter(e -> e.getX() < 1000).toList();
        List<Entity> rock = level.getAllEntities().stream().filter(e -> e.getX() > 1000).toList();
        Predicate<Entity> fey = e -> e instanceof RevealableFey, shade = e -> e instanceof LivingEntity l && FeyFoes.isShade(l);
        assertTrue(ring.stream().anyMatch(fey) && ring.stream().noneMatch(shade));
        assertTrue(rock.stream().anyMatch(shade) && rock.stream().noneMatch(fey));
        // y 30 stands on the lower granite layer at y 29, below the surface.
        assertInstanceOf(HunchbackTrollEntity.class, spawn(level, ModEntities.HUNCHBACK_TROLL, 3000, 30, 5));
    }

    @Test
    void spawnRulesAndTheFilterKeepEachKindOffOtherGround() {
        ServerLevel level = nightWithARing();
        // Each kind is refused away from its own ground: fey on plain rock, a shade inside the
        // ring's territory, a shade on the lower layer and a troll on the surface; a vanilla
        // spider on the rock is refused too.
        assertNull(spawn(level, ModEntities.FAIRY, 3005, 71, 5));
        assertNull(spawn(level, ModEntities.TALL_SHADE, 59, 71, 39));
        assertNull(spawn(level, ModEntities.TALL_SHADE, 3005, 30, 5));
        assertNull(spawn(level, ModEntities.HUNCHBACK_TROLL, 3005, 71, 5));
        assertNull(EntityType.SPIDER.spawn(level, new BlockPos(3010, 71, 5), MobSpawnType.NATURAL));
        BlockPos crucifix = new BlockPos(3020, 71, 5);
        level.setBlockAndUpdate(crucifix, ModBlocks.CRUCIFIX.get().defaultBlockState());
        // The crucifix four blocks away refuses the shade; once it is removed, noon (6000 ticks
        // into day 1) refuses it as well.
        assertNull(spawn(level, ModEntities.TALL_SHADE, 3020, 71, 9));
        level.removeBlock(crucifix, false);
        level.setDayTime(24000 + 6000);
        assertNull(spawn(level, ModEntities.TALL_SHADE, 3010, 71, 9));
    }
}
