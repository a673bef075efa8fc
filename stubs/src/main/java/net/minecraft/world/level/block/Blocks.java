/*
 * Several blocks here are bare Block instances rather than vanilla's own classes: grass, farmland,
 * logs, moss and both fires keep no moisture, age or axis state, and none of vanilla's spreading
 * or burning runs.
 */
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/** Stand-in for Minecraft's Blocks (host code, not rebuilt here): the vanilla blocks the mod names, registered under minecraft:. */
public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().replaceable().noCollission().noLootTable().air()));
    public static final Block STONE = register("stone", new Block(stone()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(soil().mapColor(MapColor.GRASS).randomTicks().sound(SoundType.GRASS)));
    public static final Block DIRT = register("dirt", new Block(soil())), COARSE_DIRT = register("coarse_dirt", new Block(soil())),
            PODZOL = register("podzol", new Block(soil())), ROOTED_DIRT = register("rooted_dirt", new Block(soil())),
            FARMLAND = register("farmland", new Block(soil().noOcclusion())),
            SOUL_SAND = register("soul_sand", new Block(soil().speedFactor(0.4f)));
    /**
     * Cobblestone and mossy cobblestone use the stone preset, so their hardness is 1.5 rather than
     * vanilla's 2.
     */
    public static final Block COBBLESTONE = register("cobblestone", new Block(stone())),
            MOSSY_COBBLESTONE = register("mossy_cobblestone", new Block(stone())),
            STONE_BRICKS = register("stone_bricks", new Block(stone())),
            MOSSY_STONE_BRICKS = register("mossy_stone_bricks", new Block(stone())),
            CRACKED_STONE_BRICKS = register("cracked_stone_bricks", new Block(stone())),
            CHISELED_STONE_BRICKS = register("chiseled_stone_bricks", new Block(stone()));
    /**
     * These are plain Blocks, not slab, stair or wall classes, so they carry no type, facing,
     * shape or waterlogged properties.
     */
    public static final Block COBBLESTONE_SLAB = partial("cobblestone_slab"), MOSSY_COBBLESTONE_SLAB = partial("mossy_cobblestone_slab"),
            STONE_BRICK_SLAB = partial("stone_brick_slab"), MOSSY_STONE_BRICK_SLAB = partial("mossy_stone_brick_slab"),
            COBBLESTONE_STAIRS = partial("cobblestone_stairs"), MOSSY_COBBLESTONE_STAIRS = partial("mossy_cobblestone_stairs"),
            STONE_BRICK_STAIRS = partial("stone_brick_stairs"), MOSSY_STONE_BRICK_STAIRS = partial("mossy_stone_brick_stairs"),
            COBBLESTONE_WALL = partial("cobblestone_wall"), MOSSY_COBBLESTONE_WALL = partial("mossy_cobblestone_wall"),
            STONE_BRICK_WALL = partial("stone_brick_wall"), MOSSY_STONE_BRICK_WALL = partial("mossy_stone_brick_wall");
    public static final Block MOSS_BLOCK = register("moss_block", new Block(Properties.of().mapColor(MapColor.PLANT).strength(0.1f).sound(SoundType.GRASS))),
            MOSS_CARPET = register("moss_carpet", new Block(Properties.of().mapColor(MapColor.PLANT).strength(0.1f).sound(SoundType.GRASS).noOcclusion())),
            OAK_LOG = register("oak_log", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2f).sound(SoundType.WOOD))),
            OAK_LEAVES = register("oak_leaves", new LeavesBlock(Properties.of().mapColor(MapColor.PLANT).strength(0.2f).randomTicks().sound(SoundType.GRASS).noOcclusion())),
            BROWN_MUSHROOM = register("brown_mushroom", new BushBlock(plant().lightLevel(s -> 1).randomTicks())),
            DEAD_BUSH = register("dead_bush", new BushBlock(plant().replaceable())),
            WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().mapColor(MapColor.WATER).replaceable().noCollission()
                    .strength(100f).pushReaction(PushReaction.DESTROY).noLootTable().liquid())),
            FIRE = register("fire", new Block(fire(15))), SOUL_FIRE = register("soul_fire", new Block(fire(10))),
            REDSTONE_BLOCK = register("redstone_block", new Block(Properties.of().mapColor(MapColor.FIRE).strength(5f, 6f))),
            PISTON = register("piston", new net.minecraft.world.level.block.piston.PistonBaseBlock(Properties.of().mapColor(MapColor.STONE).strength(1.5f).pushReaction(PushReaction.BLOCK)));

    private static Properties stone() { return Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(1.5f, 6f); }

    private static Properties soil() { return Properties.of().mapColor(MapColor.DIRT).strength(0.5f).sound(SoundType.GRASS); }

    private static Properties plant() { return Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY); }

    private static Properties fire(int light) {
        return Properties.of().mapColor(MapColor.FIRE).replaceable().noCollission().instabreak().lightLevel(s -> light).noLootTable().pushReaction(PushReaction.DESTROY);
    }

    /** Slabs, stairs and walls: stone blocks that are not full cubes. */
    private static Block partial(String name) { return register(name, new Block(stone().noOcclusion())); }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
