/*
 * Registers under the tfc namespace only the blocks and items this mod looks up by id, mostly as
 * plain Blocks and Items with basic properties. TerraFirmaCraft itself registers its own block
 * classes for most of them. Every name passed to block also gets a BlockItem under the same id.
 */
package net.dries007.tfc;

import java.util.List;
import java.util.function.Supplier;

import net.dries007.tfc.common.TFCTags;
import net.dries007.tfc.common.blockentities.PlacedItemBlockEntity;
import net.dries007.tfc.common.blocks.devices.PlacedItemBlock;
import net.dries007.tfc.common.blocks.plant.BodyPlantBlock;
import net.dries007.tfc.common.blocks.plant.KelpTreeBlock;
import net.dries007.tfc.common.blocks.plant.PlantBlock;
import net.dries007.tfc.common.blocks.plant.TopPlantBlock;
import net.dries007.tfc.common.blocks.plant.fruit.FruitTreeLeavesBlock;
import net.dries007.tfc.common.blocks.plant.fruit.SeasonalPlantBlock;
import net.dries007.tfc.common.items.SilicaGlassBottleItem;
import net.dries007.tfc.util.Helpers;
import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Stand-in for TerraFirmaCraft's mod class (host code, not rebuilt here): its registers of the blocks and items the mod looks up by id. */
@net.neoforged.fml.common.Mod(TerraFirmaCraft.MOD_ID)
public final class TerraFirmaCraft {
    public static final String MOD_ID = "tfc";
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, MOD_ID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MOD_ID);

    public static final List<String> ROCKS = List.of("shale", "claystone", "limestone", "conglomerate", "dolomite", "chert", "chalk",
            "quartzite", "slate", "phyllite", "schist", "gneiss", "marble", "granite", "diorite", "gabbro", "rhyolite", "basalt", "andesite", "dacite");
    public static final List<String> WOODS = List.of("acacia", "ash", "aspen", "birch", "blackwood", "chestnut", "douglas_fir", "hickory",
            "kapok", "mangrove", "maple", "oak", "palm", "pine", "rosewood", "sequoia", "spruce", "sycamore", "white_cedar", "willow");
    public static final List<String> SOILS = List.of("loam", "silt", "sandy_loam", "silty_loam");
    public static final List<String> METALS = List.of("copper", "bronze", "black_bronze", "wrought_iron", "steel", "black_steel");

    /** Spike segments, read by name through the "part" property. */
    public enum SpikePart implements StringRepresentable {
        BASE, MIDDLE, TIP;
        public static final EnumProperty<SpikePart> PART = EnumProperty.create("part", SpikePart.class);

        @Override
        public String getSerializedName() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }

    public static final DeferredHolder<Block, Block> PLACED_ITEM = BLOCKS.register("placed_item",
            () -> new PlacedItemBlock(Properties.of().instabreak().noCollission().noOcclusion()));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PlacedItemBlockEntity>> PLACED_ITEM_ENTITY = BLOCK_ENTITIES.register(
            "placed_item", () -> BlockEntityType.Builder.of(PlacedItemBlockEntity::new, PLACED_ITEM.get()).build(null));
    public static final DeferredHolder<Item, Item> SILICA_GLASS_BOTTLE = ITEMS.register("silica_glass_bottle",
            () -> new SilicaGlassBottleItem(new Item.Properties().stacksTo(1)));

    static {
        for (String rock : ROCKS) {
            for (String family : List.of("raw", "hardened", "cobble", "mossy_cobble", "bricks", "mossy_bricks", "cracked_bricks",
                    "chiseled", "smooth", "loose", "mossy_loose", "gravel")) {
                block("rock/" + family + "/" + rock, () -> new Block(stone()));
            }
            for (String family : List.of("cobble", "mossy_cobble", "bricks", "mossy_bricks")) {
                // Slabs here are plain full blocks rather than slab blocks as in TerraFirmaCraft,
                // so they carry no slab type or waterlogged state.
                block("rock/" + family + "/" + rock + "_slab", () -> new Block(stone()));
            }
            block("rock/spike/" + rock, () -> withStates(stone().noOcclusion(), SpikePart.PART));
            for (String ore : List.of("amethyst", "diamond", "emerald", "lapis_lazuli", "opal", "pyrite", "ruby", "sapphire", "topaz",
                    "normal_native_copper", "poor_native_gold", "poor_native_silver", "normal_sphalerite", "normal_limonite", "normal_cassiterite")) {
                block("ore/" + ore + "/" + rock, () -> new Block(stone()));
            }
        }
        for (String wood : WOODS) {
            for (String family : List.of("log", "wood", "stripped_log", "stripped_wood")) {
                block("wood/" + family + "/" + wood, () -> new Block(Properties.of().strength(2.0f)));
            }
            // These are vanilla leaves with vanilla distance and persistent states;
            // TerraFirmaCraft uses its own leaves block.
            block("wood/leaves/" + wood, () -> new LeavesBlock(Properties.of().strength(0.2f).noOcclusion()));
            block("wood/sapling/" + wood, () -> new Block(plant()));
        }
        for (String soil : SOILS) {
            for (String family : List.of("dirt", "grass", "coarse_dirt", "rooted_dirt", "farmland", "grass_path", "mud", "muddy_roots", "clay", "clay_grass")) {
                block(family + "/" + soil, () -> new Block(Properties.of().strength(0.6f)));
            }
        }
        block("peat", () -> new Block(Properties.of().strength(0.6f)));
        block("peat_grass", () -> new Block(Properties.of().strength(0.6f)));
        for (String grass : List.of("bluegrass", "bromegrass", "fountain_grass", "orchard_grass", "raddia_grass", "ryegrass", "scutch_grass", "timothy_grass")) {
            block("plant/" + grass, () -> new PlantBlock(plant().speedFactor(0.8f)));
        }
        block("plant/ivy", () -> new TopPlantBlock(plant()));
        block("plant/ivy_plant", () -> new BodyPlantBlock(plant()));
        block("plant/giant_kelp_tree", () -> new KelpTreeBlock(plant()));
        block("plant/blueberry_bush", () -> new SeasonalPlantBlock(plant()));
        block("plant/cherry_leaves", () -> new FruitTreeLeavesBlock(plant()));
        for (String crop : List.of("wheat", "barley")) {
            block("crop/" + crop, () -> new CropBlock(plant().randomTicks()) {
                @Override
                protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
                    return state.is(TFCTags.Blocks.FARMLANDS) || super.mayPlaceOn(state, level, pos);
                }
            });
            block("dead_crop/" + crop, () -> new Block(plant()));
        }
        block("torch", () -> new Block(plant().lightLevel(s -> 14)));
        block("wall_torch", () -> withStates(plant().lightLevel(s -> 14), HorizontalDirectionalBlock.FACING));
        block("dead_torch", () -> new Block(plant()));
        block("dead_wall_torch", () -> withStates(plant(), HorizontalDirectionalBlock.FACING));
        block("jack_o_lantern", () -> new Block(Properties.of().strength(1.0f).lightLevel(s -> 15)));
        for (String fluid : List.of("salt_water", "river_water")) {
            // Fluid blocks here are plain blocks with no collision and no fluid or level state,
            // unlike TerraFirmaCraft's liquid blocks holding salt or river water.
            block("fluid/" + fluid, () -> new Block(Properties.of().noCollission().noLootTable()));
        }
        for (String item : List.of("straw", "small_raw_hide", "medium_raw_hide", "large_raw_hide", "food/red_apple", "food/barley_bread", "food/cooked_beef", "metal/ingot/gold")) {
            ITEMS.register(item, () -> new Item(new Item.Properties()));
        }
        ITEMS.register("firestarter", () -> new Item(new Item.Properties().durability(8)));
        ITEMS.register("bow_drill", () -> new Item(new Item.Properties().durability(32)));
        ITEMS.register("flint_and_pyrite", () -> new Item(new Item.Properties().durability(16)));
        for (int i = 0; i < METALS.size(); i++) {
            // Durability here grows by 300 per metal index, so copper gets 200, bronze 500 and
            // black_steel 1700; in TerraFirmaCraft it comes from each metal's tool tier.
            int uses = 200 + 300 * i;
            ITEMS.register("metal/chisel/" + METALS.get(i), () -> new Item(new Item.Properties().durability(uses)));
            ITEMS.register("metal/knife/" + METALS.get(i), () -> new Item(new Item.Properties().durability(uses)));
        }
    }

    private static Properties stone() {
        return Properties.of().strength(1.5f).requiresCorrectToolForDrops();
    }

    private static Properties plant() {
        return Properties.of().noCollission().instabreak().noOcclusion();
    }

    /** A plain block carrying the given state properties. */
    private static Block withStates(Properties properties, Property<?>... states) {
        return new Block(properties) {
            @Override
            protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
                builder.add(states);
            }
        };
    }

    private static void block(String name, Supplier<Block> block) {
        DeferredHolder<Block, Block> holder = BLOCKS.register(name, block);
        ITEMS.register(name, () -> new BlockItem(holder.get(), new Item.Properties()));
    }

    /** What TFC attaches at its construction: its registers, the bottle's fluid handler, the calendar clock and plant slowing. */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        modBus.addListener(RegisterCapabilitiesEvent.class, event -> event.registerItem(Capabilities.FluidHandler.ITEM,
                (stack, context) -> new SilicaGlassBottleItem.Handler(stack), SILICA_GLASS_BOTTLE.get()));
        NeoForge.EVENT_BUS.addListener(ServerStartingEvent.class, event -> Calendars.SERVER.start(event.getServer()));
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, event -> Calendars.SERVER.tick(event.getServer()));
        NeoForge.EVENT_BUS.addListener(PlayerTickEvent.Post.class, event -> Helpers.slowEntityInsideBlocks(event.getEntity()));
    }

    /** The loader constructs TFC like any mod, with the mod bus. */
    public TerraFirmaCraft(IEventBus modBus) {
        register(modBus);
    }
}
