/*
 * Declares the deferred block registrations of tfc_spirits and, next to most blocks, a matching
 * item in ModItems.ITEMS under the same id. Block families are built in static blocks that loop
 * over an enum, register ids such as "spirit_altar/" plus the serialized name, and keep the
 * holders in EnumMaps keyed by that enum. Static fields and static blocks run in textual order, so
 * each map is filled as soon as ModBlocks is initialised, which is when ModBlockEntities reads
 * them. Item suppliers call block.get() lazily, so the block registry must fire before the item
 * registry. rockTypeOf builds a reverse lookup from altar block to rock on first use and caches
 * it.
 */
package net.bribevo.tfc_spirits.registry;

import java.util.EnumMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.bribevo.tfc_spirits.block.CrucifixBlock;
import net.bribevo.tfc_spirits.block.EnchantedRockBlock;
import net.bribevo.tfc_spirits.block.FairyRingMushroomBlock;
import net.bribevo.tfc_spirits.block.GodStatueBlock;
import net.bribevo.tfc_spirits.block.GoldenBrazierBlock;
import net.bribevo.tfc_spirits.block.RespawnTotemBlock;
import net.bribevo.tfc_spirits.block.RunestoneBlock;
import net.bribevo.tfc_spirits.block.ShadeStatueBlock;
import net.bribevo.tfc_spirits.block.SoulLanternBlock;
import net.bribevo.tfc_spirits.block.SpiritAltarBlock;
import net.bribevo.tfc_spirits.block.SpiritTotemBlock;
import net.bribevo.tfc_spirits.block.TFCRockType;
import net.bribevo.tfc_spirits.block.TFCWoodType;
import net.bribevo.tfc_spirits.block.TinyCarvedSkullBlock;
import net.bribevo.tfc_spirits.item.EnchantedRockItem;
import net.bribevo.tfc_spirits.item.GodStatueBlockItem;
import net.bribevo.tfc_spirits.item.RunestoneItem;
import net.bribevo.tfc_spirits.item.SoulLanternBlockItem;
import net.bribevo.tfc_spirits.spirit.God;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS =
        DeferredRegister.create(Registries.BLOCK, "tfc_spirits");

    /**
     * destroyTime runs after strength and replaces its hardness, so the block ends with hardness
     * 1.5 while keeping the 0.5 explosion resistance set by strength.
     */
    public static final DeferredHolder<Block, Block> TINY_CARVED_SKULL =
            BLOCKS.register("tiny_carved_skull", () ->
            new TinyCarvedSkullBlock(BlockBehaviour.Properties.of()
                    .strength(0.5f)
                    .sound(SoundType.BONE_BLOCK)
                    .destroyTime(1.5f)
                    .noOcclusion()
            ));

    /**
     * As with the skull, destroyTime overrides the hardness from strength: hardness ends at 1.5
     * and explosion resistance stays 2.0.
     */
    public static final DeferredHolder<Block, Block> SPIRIT_TOTEM =
                BLOCKS.register("spirit_totem", () ->
            new SpiritTotemBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_ORANGE)
                    .strength(2.0f)
                    .destroyTime(1.5f)
                    .noOcclusion()
            ));

    /** One respawn totem per TFC wood; all share the respawn totem block entity. */
    public static final Map<TFCWoodType, DeferredHolder<Block, Block>> RESPAWN_TOTEMS = new EnumMap<>(TFCWoodType.class);
    /**
     * Filled in the same loop as RESPAWN_TOTEMS, so both maps always hold the same wood keys.
     */
    public static final Map<TFCWoodType, DeferredHolder<Item, Item>> RESPAWN_TOTEM_ITEMS = new EnumMap<>(TFCWoodType.class);
    static {
        // Block and item registries are separate, so registering both under the same id is
        // allowed.
        for (TFCWoodType wood : TFCWoodType.values()) {
            var name = "respawn_totem/" + wood.getSerializedName();
            // isViewBlocking false keeps the block from darkening the view of a player whose head
            // is inside it.
            DeferredHolder<Block, Block> block = BLOCKS.register(name, () ->
                    new RespawnTotemBlock(BlockBehaviour.Properties.of()
                            .mapColor(MapColor.WOOD)
                            .strength(2.0f)
                            .sound(SoundType.WOOD)
                            .noOcclusion()
                            .isViewBlocking((state, level, pos) -> false)));
            RESPAWN_TOTEMS.put(wood, block);
            // The item supplier captures this iteration's local holder, so each item wraps the
            // totem of its own wood once the item registry fires.
            RESPAWN_TOTEM_ITEMS.put(wood, ModItems.ITEMS.register(name,
                    () -> new BlockItem(block.get(), new Item.Properties())));
        }
    }

    /**
     * Starts from a full copy of the brown mushroom's properties, then overrides them. Hardness -1
     * makes it unbreakable by mining, resistance 3600000 makes it survive explosions,
     * PushReaction.BLOCK stops pistons from moving it, and noLootTable means it drops nothing.
     */
    public static final DeferredHolder<Block, Block> FAIRY_RING_MUSHROOM =
            BLOCKS.register("fairy_ring_mushroom", () ->
            new FairyRingMushroomBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.BROWN_MUSHROOM)
                    .lightLevel(s -> 4)
                    .strength(-1.0f, 3600000.0f)
                    .pushReaction(PushReaction.BLOCK)
                    .noLootTable()
            ));
    /**
     * Resolves FAIRY_RING_MUSHROOM only when the item registry fires.
     */
    public static final DeferredHolder<Item, Item> FAIRY_RING_MUSHROOM_ITEM =
            ModItems.ITEMS.register("fairy_ring_mushroom", () ->
            new BlockItem(FAIRY_RING_MUSHROOM.get(), new Item.Properties()));

    /**
     * instabreak is applied after strength and sets hardness and resistance to zero, so the 0.05
     * has no effect. noCollission lets entities pass through the block.
     */
    public static final DeferredHolder<Block, Block> RUNESTONE =
            BLOCKS.register("runestone", () ->
            new RunestoneBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.STONE)
                    .strength(0.05f)
                    .noOcclusion()
                    .noCollission()
                    .instabreak()
                    .sound(SoundType.STONE)
            ));
    /**
     * Uses RunestoneItem rather than a plain BlockItem, so placement goes through that class.
     */
    public static final DeferredHolder<Item, Item> RUNESTONE_ITEM =
            ModItems.ITEMS.register("runestone", () ->
            new RunestoneItem(RUNESTONE.get(), new Item.Properties()));

    /**
     * Hardness 0.05 with zero explosion resistance, so any explosion removes it. noCollission lets
     * entities walk through.
     */
    public static final DeferredHolder<Block, Block> ENCHANTED_ROCK =
            BLOCKS.register("enchanted_rock", () ->
            new EnchantedRockBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.STONE)
                    .strength(0.05f, 0.0f)
                    .noOcclusion()
                    .noCollission()
                    .sound(SoundType.STONE)
            ));
    /**
     * Uses EnchantedRockItem, which wraps the block resolved at item registration.
     */
    public static final DeferredHolder<Item, Item> ENCHANTED_ROCK_ITEM =
            ModItems.ITEMS.register("enchanted_rock", () ->
            new EnchantedRockItem(ENCHANTED_ROCK.get(), new Item.Properties()));

    /** Gives full light while lit. */
    public static final DeferredHolder<Block, Block> GOLDEN_BRAZIER =
            BLOCKS.register("golden_brazier", () ->
            new GoldenBrazierBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.GOLD)
                    .strength(3.0f, 6.0f)
                    .sound(SoundType.METAL)
                    .requiresCorrectToolForDrops()
                    .lightLevel(s -> s.getValue(GoldenBrazierBlock.LIT) ? 15 : 0)
                    .noOcclusion()
            ));
    /**
     * The brazier's light level is read from its LIT property per state, for example 15 when lit
     * and 0 otherwise, so toggling LIT relights the area without other code.
     */
    public static final DeferredHolder<Item, Item> GOLDEN_BRAZIER_ITEM =
            ModItems.ITEMS.register("golden_brazier", () ->
            new BlockItem(GOLDEN_BRAZIER.get(), new Item.Properties()));

    /** Gives light level 9 while enchanted. */
    public static final DeferredHolder<Block, Block> CRUCIFIX =
            BLOCKS.register("crucifix", () ->
            new CrucifixBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.GOLD)
                    .strength(0.5f)
                    .sound(SoundType.METAL)
                    .noCollission()
                    .noOcclusion()
                    .lightLevel(s -> s.getValue(CrucifixBlock.ENCHANTED) ? 9 : 0)
            ));
    /**
     * The crucifix's ENCHANTED property alone decides its light level, 9 or 0.
     */
    public static final DeferredHolder<Item, Item> CRUCIFIX_ITEM =
            ModItems.ITEMS.register("crucifix", () ->
            new BlockItem(CRUCIFIX.get(), new Item.Properties()));

    /**
     * randomTicks makes the lantern receive random ticks, light is computed per state by
     * SoulLanternBlock.lightLevel, and PushReaction.DESTROY breaks it when a piston pushes it.
     */
    public static final DeferredHolder<Block, Block> SOUL_LANTERN =
            BLOCKS.register("soul_lantern", () ->
            new SoulLanternBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(4.0f, 10.0f)
                    .sound(SoundType.LANTERN)
                    .randomTicks()
                    .lightLevel(SoulLanternBlock::lightLevel)
                    .pushReaction(PushReaction.DESTROY)
                    .noOcclusion()
            ));
    /**
     * Uses SoulLanternBlockItem rather than a plain BlockItem.
     */
    public static final DeferredHolder<Item, Item> SOUL_LANTERN_ITEM =
            ModItems.ITEMS.register("soul_lantern", () ->
            new SoulLanternBlockItem(SOUL_LANTERN.get(), new Item.Properties()));

    /** See-through glass that nothing spawns on and that never suffocates. */
    public static final DeferredHolder<Block, Block> SOUL_GLASS =
            BLOCKS.register("soul_glass", () ->
            new TransparentBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.NONE)
                    .instabreak()
                    .noOcclusion()
                    .isValidSpawn((state, level, pos, type) -> false)
                    .isRedstoneConductor((state, level, pos) -> false)
                    .isSuffocating((state, level, pos) -> false)
                    .isViewBlocking((state, level, pos) -> false)
                    .sound(SoundType.GLASS)
            ));
    /**
     * Soul glass also conducts no redstone and breaks instantly, besides the spawn and suffocation
     * rules.
     */
    public static final DeferredHolder<Item, Item> SOUL_GLASS_ITEM =
            ModItems.ITEMS.register("soul_glass", () ->
            new BlockItem(SOUL_GLASS.get(), new Item.Properties()));

    /** Pane form of soul glass. */
    public static final DeferredHolder<Block, Block> SOUL_GLASS_PANE =
            BLOCKS.register("soul_glass_pane", () ->
            new IronBarsBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.NONE)
                    .instabreak()
                    .noOcclusion()
                    .isValidSpawn((state, level, pos, type) -> false)
                    .isRedstoneConductor((state, level, pos) -> false)
                    .isSuffocating((state, level, pos) -> false)
                    .isViewBlocking((state, level, pos) -> false)
                    .sound(SoundType.GLASS)
            ));
    /**
     * The pane is an IronBarsBlock, which gives it the connecting pane shape, and it repeats soul
     * glass's spawn, redstone, suffocation and view settings.
     */
    public static final DeferredHolder<Item, Item> SOUL_GLASS_PANE_ITEM =
            ModItems.ITEMS.register("soul_glass_pane", () ->
            new BlockItem(SOUL_GLASS_PANE.get(), new Item.Properties()));

    /** One altar per TFC rock; every variant shares the altar block entity. */
    public static final Map<TFCRockType, DeferredHolder<Block, Block>> SPIRIT_ALTARS = new EnumMap<>(TFCRockType.class);
    /**
     * Filled alongside SPIRIT_ALTARS in the loop below; rockTypeOf reads only SPIRIT_ALTARS.
     */
    public static final Map<TFCRockType, DeferredHolder<Item, Item>> SPIRIT_ALTAR_ITEMS = new EnumMap<>(TFCRockType.class);
    static {
        for (TFCRockType rock : TFCRockType.values()) {
            var name = "spirit_altar/" + rock.getSerializedName();
            // Every altar copies vanilla stone's properties, so all rock variants share one
            // hardness and sound.
            DeferredHolder<Block, Block> block = BLOCKS.register(name, () ->
                    new SpiritAltarBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.STONE)
                            .noOcclusion()
                            .isViewBlocking((state, level, pos) -> false)));
            SPIRIT_ALTARS.put(rock, block);
            SPIRIT_ALTAR_ITEMS.put(rock, ModItems.ITEMS.register(name,
                    () -> new BlockItem(block.get(), new Item.Properties())));
        }
    }

    /** One statue per god. */
    public static final Map<God, DeferredHolder<Block, Block>> GOD_STATUES = new EnumMap<>(God.class);
    /**
     * Keyed by the same God values as GOD_STATUES, filled in the same loop.
     */
    public static final Map<God, DeferredHolder<Item, Item>> GOD_STATUE_ITEMS = new EnumMap<>(God.class);
    static {
        for (God god : God.values()) {
            var name = "god_statue/" + god.getSerializedName();
            // The enhanced-for variable god is effectively final, so the lambda captures this
            // iteration's god and each statue block is built knowing which god it belongs to.
            DeferredHolder<Block, Block> block = BLOCKS.register(name, () ->
                    new GodStatueBlock(god, BlockBehaviour.Properties.ofFullCopy(Blocks.STONE)
                            .strength(4.0f, 12.0f)
                            .requiresCorrectToolForDrops()
                            .noOcclusion()
                            .isViewBlocking((state, level, pos) -> false)));
            GOD_STATUES.put(god, block);
            // GodStatueBlockItem wraps the statue of this iteration's god.
            GOD_STATUE_ITEMS.put(god, ModItems.ITEMS.register(name,
                    () -> new GodStatueBlockItem(block.get(), new Item.Properties())));
        }
    }

    /** One shade statue per TFC rock, sharing one block entity. */
    public static final Map<TFCRockType, DeferredHolder<Block, Block>> SHADE_STATUES = new EnumMap<>(TFCRockType.class);
    /**
     * Ids use the "shade_statue/" prefix, so they never collide with altar ids built from the same
     * rock names.
     */
    public static final Map<TFCRockType, DeferredHolder<Item, Item>> SHADE_STATUE_ITEMS = new EnumMap<>(TFCRockType.class);
    static {
        for (TFCRockType rock : TFCRockType.values()) {
            var name = "shade_statue/" + rock.getSerializedName();
            // Shade statues keep stone's copied strength, unlike god statues, which set their own.
            DeferredHolder<Block, Block> block = BLOCKS.register(name, () ->
                    new ShadeStatueBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.STONE)
                            .noOcclusion()
                            .isViewBlocking((state, level, pos) -> false)));
            SHADE_STATUES.put(rock, block);
            SHADE_STATUE_ITEMS.put(rock, ModItems.ITEMS.register(name,
                    () -> new BlockItem(block.get(), new Item.Properties())));
        }
    }

    /**
     * Reverse cache for rockTypeOf; stays null until its first call.
     */
    private static Map<Block, TFCRockType> altarRockTypes;

    /** The rock an altar variant is made of, or null for any other block. */
    public static TFCRockType rockTypeOf(Block block) {
        // Reads the field once into a local so the null check and the lookup see the same map.
        var lookup = altarRockTypes;
        // The first call resolves every altar holder with get(), so it must come after blocks are
        // registered.
        if (lookup == null) {
            // Identity comparison is enough because each registered block is a single instance.
            lookup = new IdentityHashMap<>();
            for (Map.Entry<TFCRockType, DeferredHolder<Block, Block>> entry : SPIRIT_ALTARS.entrySet()) {
                lookup.put(entry.getValue().get(), entry.getKey());
            }
            // The field is assigned only after the map is fully filled.
            altarRockTypes = lookup;
        }
        // Only altar blocks are indexed, so a shade statue or any other block returns null even if
        // it is made of the same rock.
        return lookup.get(block);
    }

}
