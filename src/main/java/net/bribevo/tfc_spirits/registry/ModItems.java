/*
 * Declares the mod's items in the "tfc_spirits" namespace through a NeoForge DeferredRegister, and
 * builds one creative tab that lists them. Each public field is a DeferredHolder whose supplier
 * runs only when the item registry fires, so get() on any holder is valid only after that point.
 * The tab's displayItems callback reads these holders together with block items from ModBlocks,
 * buckets from ModFluids and two filled bottles built by filledBottle. The caller must pass the
 * mod event bus to register(IEventBus) during mod construction, before registry events fire.
 */
package net.bribevo.tfc_spirits.registry;

import net.dries007.tfc.common.TFCTags;
import net.dries007.tfc.common.TFCTiers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.bribevo.tfc_spirits.block.TFCRockType;
import net.bribevo.tfc_spirits.block.TFCWoodType;
import net.bribevo.tfc_spirits.item.CreativeHolyStaffItem;
import net.bribevo.tfc_spirits.item.CreativeSpiritSealItem;
import net.bribevo.tfc_spirits.item.DivineCompassItem;
import net.bribevo.tfc_spirits.item.EvilEyeTalismanItem;
import net.bribevo.tfc_spirits.item.FeyStandingItem;
import net.bribevo.tfc_spirits.item.GreaterSpiritSealItem;
import net.bribevo.tfc_spirits.item.HolyStaffItem;
import net.bribevo.tfc_spirits.item.MoonDialItem;
import net.bribevo.tfc_spirits.item.PearlEyeItem;
import net.bribevo.tfc_spirits.item.RockMeltingStaffItem;
import net.bribevo.tfc_spirits.item.SilveryStringItem;
import net.bribevo.tfc_spirits.item.SoulScytheItem;
import net.bribevo.tfc_spirits.item.SpiritSealItem;
import net.bribevo.tfc_spirits.item.StaffOfHerbsItem;
import net.bribevo.tfc_spirits.item.StaffOfMossItem;
import net.bribevo.tfc_spirits.item.StaffOfRotItem;
import net.bribevo.tfc_spirits.item.StalactiteStaffItem;
import net.bribevo.tfc_spirits.item.ThicketPactItem;
import net.bribevo.tfc_spirits.item.WildrunnerCharmItem;
import net.bribevo.tfc_spirits.item.WitheredMatterItem;
import net.bribevo.tfc_spirits.spirit.God;

public class ModItems {
    /**
     * Every item holder below is created from this register; the id given to ITEMS.register
     * becomes the path under "tfc_spirits", for example "tfc_spirits:tall_shade_spawn_egg", and
     * reusing an id would collide at registration.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "tfc_spirits");

    /**
     * Spawn eggs take the entity holder itself rather than its value, so the entity type is
     * resolved lazily when an egg is used; both colour arguments are 0xFFFFFF on every egg in this
     * class, giving a plain white base and spot colour.
     */
    public static final DeferredHolder<Item, Item> TALL_SHADE_SPAWN_EGG = ITEMS.register("tall_shade_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.TALL_SHADE, 0xFFFFFF, 0xFFFFFF, new Item.Properties()));
    public static final DeferredHolder<Item, Item> HUNGRY_SHADE_SPAWN_EGG = ITEMS.register("hungry_shade_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.HUNGRY_SHADE, 0xFFFFFF, 0xFFFFFF, new Item.Properties()));
    public static final DeferredHolder<Item, Item> HUNCHBACK_TROLL_SPAWN_EGG = ITEMS.register("hunchback_troll_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.HUNCHBACK_TROLL, 0xFFFFFF, 0xFFFFFF, new Item.Properties()));
    public static final DeferredHolder<Item, Item> CREEPING_SHADE_SPAWN_EGG = ITEMS.register("creeping_shade_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.CREEPING_SHADE, 0xFFFFFF, 0xFFFFFF, new Item.Properties()));
    public static final DeferredHolder<Item, Item> SHORT_SHADE_SPAWN_EGG = ITEMS.register("short_shade_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.SHORT_SHADE, 0xFFFFFF, 0xFFFFFF, new Item.Properties()));
    public static final DeferredHolder<Item, Item> PLAGUE_SHADE_SPAWN_EGG = ITEMS.register("plague_shade_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.PLAGUE_SHADE, 0xFFFFFF, 0xFFFFFF, new Item.Properties()));
    
    /**
     * The tab below lists holders by hand, so a new egg added here also needs its own
     * output.accept line there or it will not appear in the tab.
     */
    public static final DeferredHolder<Item, Item> MAGE_TROLL_SPAWN_EGG = ITEMS.register("mage_troll_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.MAGE_TROLL, 0xFFFFFF, 0xFFFFFF, new Item.Properties()));
    public static final DeferredHolder<Item, Item> WISP_SPAWN_EGG = ITEMS.register("wisp_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.WISP, 0xFFFFFF, 0xFFFFFF, new Item.Properties()));
    public static final DeferredHolder<Item, Item> CONSTELLATION_SPAWN_EGG = ITEMS.register("constellation_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.CONSTELLATION, 0xFFFFFF, 0xFFFFFF, new Item.Properties()));
    public static final DeferredHolder<Item, Item> FAIRY_SPAWN_EGG = ITEMS.register("fairy_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.FAIRY, 0xFFFFFF, 0xFFFFFF, new Item.Properties()));
    public static final DeferredHolder<Item, Item> DRYAD_SPAWN_EGG = ITEMS.register("dryad_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.DRYAD, 0xFFFFFF, 0xFFFFFF, new Item.Properties()));

    /**
     * Stack size is capped at 16 instead of the default 64.
     */
    public static final DeferredHolder<Item, Item> THICKET_PACT = ITEMS.register("thicket_pact",
            () -> new ThicketPactItem(new Item.Properties().stacksTo(16)));

    /**
     * Both fey tokens are FeyStandingItem instances and differ only in the integer argument, +50
     * for favor and -50 for ire; each is limited to one per stack.
     */
    public static final DeferredHolder<Item, Item> FEY_FAVOR_TOKEN = ITEMS.register("fey_favor_token",
            () -> new FeyStandingItem(new Item.Properties().stacksTo(1), 50));

    public static final DeferredHolder<Item, Item> FEY_IRE_TOKEN = ITEMS.register("fey_ire_token",
            () -> new FeyStandingItem(new Item.Properties().stacksTo(1), -50));

    /**
     * Plain Item with no behaviour of its own, limited to one per stack.
     */
    public static final DeferredHolder<Item, Item> ADDER_STONE = ITEMS.register("adder_stone",
            () -> new Item(new Item.Properties().stacksTo(1)));

    /**
     * Both seal tiers use default properties; this holder's item is also the tab icon.
     */
    public static final DeferredHolder<Item, Item> SPIRIT_SEAL = ITEMS.register("spirit_seal", () -> new SpiritSealItem(new Item.Properties()));

    public static final DeferredHolder<Item, Item> GREATER_SPIRIT_SEAL = ITEMS.register("greater_spirit_seal", () -> new GreaterSpiritSealItem(new Item.Properties()));

    /**
     * The two scythes below use a reduced attack damage factor relative to their TFC tier.
     */
    public static final DeferredHolder<Item, Item> SOUL_SCYTHE = ITEMS.register("soul_scythe", () -> new SoulScytheItem(
            // Attack Damage Factor: We calculate the damage bonus using a "factor" of the tier's bonus.
            // A factor of 0.7f means vanilla damage will be 70% of TFC damage. Adjust this value as needed.
            TFCTiers.BLACK_BRONZE,
            calculateVanillaAttackDamage(0.7f, TFCTiers.BLACK_BRONZE), 
            TFCTags.Blocks.MINEABLE_WITH_SCYTHE, 
            // Durability: Set the item's durability to match the TFC tier.
            new Item.Properties().durability(TFCTiers.BLACK_BRONZE.getUses())
    ));

    /**
     * Same construction as SOUL_SCYTHE with BLACK_STEEL in place of BLACK_BRONZE; the tier is read
     * three times (tier argument, damage value, durability), so changing the tier means editing
     * all three.
     */
    public static final DeferredHolder<Item, Item> REAPER_SCYTHE = ITEMS.register("reaper_scythe", () -> new SoulScytheItem(
            // Attack Damage Factor: We calculate the damage bonus using a "factor" of the tier's bonus.
            // A factor of 0.7f means vanilla damage will be 70% of TFC damage. Adjust this value as needed.
            TFCTiers.BLACK_STEEL,
            calculateVanillaAttackDamage(0.7f, TFCTiers.BLACK_STEEL), 
            TFCTags.Blocks.MINEABLE_WITH_SCYTHE, 
            // Durability: Set the item's durability to match the TFC tier.
            new Item.Properties().durability(TFCTiers.BLACK_STEEL.getUses())
    ));

    /**
     * register(IEventBus) below hooks only ITEMS to the bus, not this register.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "tfc_spirits");


    /**
     * These BlockItem suppliers call the ModBlocks holders' get() inside the supplier, which works
     * because NeoForge fills the block registry before the item registry; running these suppliers
     * any earlier would throw.
     */
    public static final DeferredHolder<Item, Item> TINY_CARVED_SKULL_ITEM = ITEMS.register("tiny_carved_skull",
            () -> new BlockItem(ModBlocks.TINY_CARVED_SKULL.get(), new Item.Properties()));

    public static final DeferredHolder<Item, Item> SPIRIT_TOTEM_ITEM = ITEMS.register("spirit_totem",
            () -> new BlockItem(ModBlocks.SPIRIT_TOTEM.get(), new Item.Properties()));


    /**
     * Plain ingredient items with no custom class; note that the field SPIRIT_SEAL_ITEM is
     * registered under the id "spirit_seal_raw", so field name and id differ.
     */
    public static final DeferredHolder<Item, Item> SPIRIT_TOTEM_RAW_ITEM = ITEMS.register("spirit_totem_raw", () -> new Item(new Item.Properties()));

    public static final DeferredHolder<Item, Item> SPIRIT_SEAL_ITEM = ITEMS.register("spirit_seal_raw", () -> new Item(new Item.Properties()));


    /**
     * The registered id is "staff_of_decay" while the class constructed is StaffOfRotItem.
     */
    public static final DeferredHolder<Item, Item> STAFF_OF_DECAY = ITEMS.register("staff_of_decay",
            () -> new StaffOfRotItem(new Item.Properties()));

    public static final DeferredHolder<Item, Item> STAFF_OF_HERBS = ITEMS.register("staff_of_herbs",
            () -> new StaffOfHerbsItem(new Item.Properties()));

    public static final DeferredHolder<Item, Item> STAFF_OF_MOSS = ITEMS.register("staff_of_moss",
            () -> new StaffOfMossItem(new Item.Properties()));

    public static final DeferredHolder<Item, Item> STALACTITE_STAFF = ITEMS.register("stalactite_staff",
            () -> new StalactiteStaffItem(new Item.Properties()));

    public static final DeferredHolder<Item, Item> ROCK_MELTING_STAFF = ITEMS.register("rock_melting_staff",
            () -> new RockMeltingStaffItem(new Item.Properties()));

    public static final DeferredHolder<Item, Item> WILDRUNNER_CHARM = ITEMS.register("wildrunner_charm",
            () -> new WildrunnerCharmItem(new Item.Properties()));

    public static final DeferredHolder<Item, Item> PEARL_EYE = ITEMS.register("pearl_eye",
            () -> new PearlEyeItem(new Item.Properties()));

    public static final DeferredHolder<Item, Item> DIVINE_COMPASS = ITEMS.register("divine_compass",
            () -> new DivineCompassItem(new Item.Properties()));

    public static final DeferredHolder<Item, Item> HOLY_STAFF = ITEMS.register("holy_staff",
            () -> new HolyStaffItem(new Item.Properties()));

    public static final DeferredHolder<Item, Item> CREATIVE_HOLY_STAFF = ITEMS.register("creative_holy_staff",
            () -> new CreativeHolyStaffItem(new Item.Properties()));

    /**
     * Each creative seal gets a method reference to an entity holder's get, so the entity type is
     * looked up only when the seal calls that supplier, not at item registration; the four seals
     * map to wisp, tall shade, fairy and hunchback troll in that order.
     */
    public static final DeferredHolder<Item, Item> CREATIVE_LIGHT_SEAL = ITEMS.register("creative_light_seal",
            () -> new CreativeSpiritSealItem(new Item.Properties(), ModEntities.WISP::get));

    public static final DeferredHolder<Item, Item> CREATIVE_DARKNESS_SEAL = ITEMS.register("creative_darkness_seal",
            () -> new CreativeSpiritSealItem(new Item.Properties(), ModEntities.TALL_SHADE::get));

    public static final DeferredHolder<Item, Item> CREATIVE_FOREST_SEAL = ITEMS.register("creative_forest_seal",
            () -> new CreativeSpiritSealItem(new Item.Properties(), ModEntities.FAIRY::get));

    public static final DeferredHolder<Item, Item> CREATIVE_CAVES_SEAL = ITEMS.register("creative_caves_seal",
            () -> new CreativeSpiritSealItem(new Item.Properties(), ModEntities.HUNCHBACK_TROLL::get));

    public static final DeferredHolder<Item, Item> EVIL_EYE_TALISMAN = ITEMS.register("evil_eye_talisman",
            () -> new EvilEyeTalismanItem(new Item.Properties()));

    /**
     * Three plain crafting parts; the tab lists them next to the soul lantern and soul glass block
     * items held in ModBlocks.
     */
    public static final DeferredHolder<Item, Item> SOUL_GLASS_BATCH = ITEMS.register("soul_glass_batch",
            () -> new Item(new Item.Properties()));

    public static final DeferredHolder<Item, Item> SOUL_LAMP_GLASS = ITEMS.register("soul_lamp_glass",
            () -> new Item(new Item.Properties()));

    public static final DeferredHolder<Item, Item> SOUL_LAMP_FRAME = ITEMS.register("soul_lamp_frame",
            () -> new Item(new Item.Properties()));

    public static final DeferredHolder<Item, Item> MOON_DIAL = ITEMS.register("moon_dial",
            () -> new MoonDialItem(new Item.Properties()));

    public static final DeferredHolder<Item, Item> SILVERY_STRING = ITEMS.register("silvery_string",
            () -> new SilveryStringItem(new Item.Properties()));

    public static final DeferredHolder<Item, Item> WITHERED_MATTER = ITEMS.register("withered_matter",
            () -> new WitheredMatterItem(new Item.Properties()));


 
    
    /**
     * Built lazily like the items; the icon is itself a supplier, so SPIRIT_SEAL is resolved only
     * when the icon is first needed, and displayItems runs when the tab contents are built, so
     * every holder read inside must already be registered by then. The order of accept calls is
     * the order players see.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TFC_SPIRITS_TAB = CREATIVE_MODE_TABS.register("tfc_spirits_tab",
            () -> CreativeModeTab.builder()
                    .title(Component.literal("TFC Spirits"))
                    .icon(() -> new ItemStack(SPIRIT_SEAL.get()))
            .displayItems((parameters, output) -> {
                // Spirit system items
                output.accept(SPIRIT_SEAL.get());
                // Each accept call appends one stack; adding the same item twice makes the vanilla
                // tab builder throw, so every item may be listed only once.
                output.accept(SPIRIT_SEAL_ITEM.get());
                output.accept(GREATER_SPIRIT_SEAL.get());

                output.accept(SOUL_SCYTHE.get());
                output.accept(REAPER_SCYTHE.get());
            output.accept(TINY_CARVED_SKULL_ITEM.get());
            output.accept(SPIRIT_TOTEM_ITEM.get());
            output.accept(SPIRIT_TOTEM_RAW_ITEM.get());

                output.accept(WITHERED_MATTER.get());

                // Staves
                output.accept(STAFF_OF_DECAY.get());
                output.accept(STAFF_OF_HERBS.get());
                output.accept(STAFF_OF_MOSS.get());
                output.accept(STALACTITE_STAFF.get());
                output.accept(ROCK_MELTING_STAFF.get());
                output.accept(WILDRUNNER_CHARM.get());

                output.accept(PEARL_EYE.get());
                output.accept(DIVINE_COMPASS.get());
                output.accept(HOLY_STAFF.get());
                output.accept(EVIL_EYE_TALISMAN.get());

                // Custom fluid buckets
                output.accept(ModFluids.HOLY_WATER_BUCKET.get());
                // Buckets come from ModFluids, so those holders must also be populated when the
                // tab builds.
                output.accept(ModFluids.DEATH_WATER_BUCKET.get());

                // Filled glass bottles: only when TFC's silica_glass_bottle exists
                filledBottle(ModFluids.HOLY_WATER_SOURCE.get()).ifPresent(output::accept);
                // filledBottle also returns empty when the bottle refuses the fluid, and ifPresent
                // then skips the entry instead of adding an empty stack.
                filledBottle(ModFluids.DEATH_WATER_SOURCE.get()).ifPresent(output::accept);

                // Soul lantern and its parts
                output.accept(SOUL_GLASS_BATCH.get());
                output.accept(SOUL_LAMP_GLASS.get());
                output.accept(SOUL_LAMP_FRAME.get());
                // These four entries are block items held in ModBlocks, not in this class.
                output.accept(ModBlocks.CRUCIFIX_ITEM.get());
                output.accept(ModBlocks.SOUL_LANTERN_ITEM.get());
                output.accept(ModBlocks.SOUL_GLASS_ITEM.get());
                output.accept(ModBlocks.SOUL_GLASS_PANE_ITEM.get());

                output.accept(SILVERY_STRING.get());
                output.accept(THICKET_PACT.get());
                output.accept(ADDER_STONE.get());

                output.accept(ModBlocks.FAIRY_RING_MUSHROOM_ITEM.get());
                output.accept(ModBlocks.RUNESTONE_ITEM.get());
                output.accept(ModBlocks.ENCHANTED_ROCK_ITEM.get());
                output.accept(ModBlocks.GOLDEN_BRAZIER_ITEM.get());

                // One entry per enum constant in declaration order; RESPAWN_TOTEM_ITEMS must hold
                // an entry for every TFCWoodType value, otherwise the chained get() fails while
                // the tab builds.
                for (TFCWoodType wood : TFCWoodType.values()) {
                    output.accept(ModBlocks.RESPAWN_TOTEM_ITEMS.get(wood).get());
                }

                // Same rule for GOD_STATUE_ITEMS: one entry is needed for every God value.
                for (God god : God.values()) {
                    output.accept(ModBlocks.GOD_STATUE_ITEMS.get(god).get());
                }

                // Two separate loops over TFCRockType list all altars before all shade statues
                // rather than interleaving them per rock; each map needs an entry for every rock.
                for (TFCRockType rock : TFCRockType.values()) {
                    output.accept(ModBlocks.SPIRIT_ALTAR_ITEMS.get(rock).get());
                }

                for (TFCRockType rock : TFCRockType.values()) {
                    output.accept(ModBlocks.SHADE_STATUE_ITEMS.get(rock).get());
                }

                // Spawn eggs
                output.accept(TALL_SHADE_SPAWN_EGG.get());
                // Egg order here differs from declaration order above (hunchback troll follows the
                // shades), and the tab shows this order.
                output.accept(HUNGRY_SHADE_SPAWN_EGG.get());
                output.accept(CREEPING_SHADE_SPAWN_EGG.get());
                output.accept(SHORT_SHADE_SPAWN_EGG.get());
                output.accept(PLAGUE_SHADE_SPAWN_EGG.get());
                output.accept(HUNCHBACK_TROLL_SPAWN_EGG.get());

                output.accept(MAGE_TROLL_SPAWN_EGG.get());
                output.accept(WISP_SPAWN_EGG.get());

                output.accept(CONSTELLATION_SPAWN_EGG.get());
                output.accept(FAIRY_SPAWN_EGG.get());
                output.accept(DRYAD_SPAWN_EGG.get());

                // Moon dial and fey tokens, then the creative-only tools close the tab.
                output.accept(MOON_DIAL.get());
                output.accept(FEY_FAVOR_TOKEN.get());
                output.accept(FEY_IRE_TOKEN.get());

                output.accept(CREATIVE_HOLY_STAFF.get());
                output.accept(CREATIVE_LIGHT_SEAL.get());
                output.accept(CREATIVE_DARKNESS_SEAL.get());
                output.accept(CREATIVE_FOREST_SEAL.get());
                output.accept(CREATIVE_CAVES_SEAL.get());
            })
            .build()
    );

    /**
     * Builds one TFC silica glass bottle filled with 1000 units of the given fluid, used only for
     * the tab. The bottle is looked up by id at call time; the returned stack comes from the fluid
     * handler's container, which may be a different stack from the empty bottle created here.
     */
    private static java.util.Optional<ItemStack> filledBottle(Fluid fluid) {
        // BuiltInRegistries.ITEM is a defaulted registry, so an unknown id yields Items.AIR; the
        // check below turns both null and air into an empty result.
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("tfc", "silica_glass_bottle"));
        if (item == null || item == Items.AIR) return java.util.Optional.empty();
        ItemStack stack = new ItemStack(item);
        return net.neoforged.neoforge.fluids.FluidUtil.getFluidHandler(stack)
                .flatMap(h -> {
                    // EXECUTE performs the fill rather than simulating it, and any amount above 0
                    // counts as success; for example a bottle holding at most 500 gives filled =
                    // 500 and its partly filled container is returned.
                    int filled = h.fill(new net.neoforged.neoforge.fluids.FluidStack(fluid, 1000), net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction.EXECUTE);
                    // A refused fluid gives filled = 0 and an empty result; a stack with no fluid
                    // handler skips flatMap entirely and is also empty.
                    return filled > 0 ? java.util.Optional.of(h.getContainer()) : java.util.Optional.empty();
                });
    }
    /**
     * Returns (factor - 1) times the tier's attack damage bonus, computed as factor * bonus -
     * bonus. With the 0.7 factor used above and a bonus of 10 this gives 7 - 10 = -3; a factor of
     * 1 gives 0 and only a factor above 1 gives a positive value. The result is the second
     * argument to SoulScytheItem.
     */
    private static float calculateVanillaAttackDamage(float attackDamageFactor, Tier tier) {
        return attackDamageFactor * tier.getAttackDamageBonus() - tier.getAttackDamageBonus();
    }



    /**
     * Call once with the mod event bus before registry events fire; a DeferredRegister can be
     * attached to only one bus.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
