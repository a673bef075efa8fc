/*
 * Starts the mod and ties its content into NeoForge loading. The constructor attaches every
 * deferred registry to the mod event bus. It also adds listeners for network payloads,
 * capabilities, entity attributes, common setup and data generation, and registers the common
 * config. On the game bus, onLivingDeath turns player kills of listed spirit types into filled
 * spirit seals. It tries the off hand first and, for a soul scythe wielder, falls back to a seal
 * from the inventory. The client-only ClientModEvents class wires menu screens, entity renderers,
 * item property functions and translucent block layers.
 */
package net.bribevo.tfc_spirits;

import com.mojang.logging.LogUtils;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.bribevo.tfc_spirits.client.ConstellationRenderer;
import net.bribevo.tfc_spirits.client.ConstellationStarRenderer;
import net.bribevo.tfc_spirits.client.CreepingShadeRenderer;
import net.bribevo.tfc_spirits.client.DryadRenderer;
import net.bribevo.tfc_spirits.client.HunchbackTrollRenderer;
import net.bribevo.tfc_spirits.client.HungryShadeRenderer;
import net.bribevo.tfc_spirits.client.InvisibleProjectileRenderer;
import net.bribevo.tfc_spirits.client.PlagueShadeRenderer;
import net.bribevo.tfc_spirits.client.ShortShadeRenderer;
import net.bribevo.tfc_spirits.client.TallShadeRenderer;
import net.bribevo.tfc_spirits.client.TangleRootsRenderer;
import net.bribevo.tfc_spirits.client.TrollBoulderRenderer;
import net.bribevo.tfc_spirits.client.WispRenderer;
import net.bribevo.tfc_spirits.entity.ConstellationEntity;
import net.bribevo.tfc_spirits.entity.CreepingShadeEntity;
import net.bribevo.tfc_spirits.entity.DryadEntity;
import net.bribevo.tfc_spirits.entity.FairyEntity;
import net.bribevo.tfc_spirits.entity.HunchbackTrollEntity;
import net.bribevo.tfc_spirits.entity.HungryShadeEntity;
import net.bribevo.tfc_spirits.entity.MageTrollEntity;
import net.bribevo.tfc_spirits.entity.PlagueShadeEntity;
import net.bribevo.tfc_spirits.entity.ShortShadeEntity;
import net.bribevo.tfc_spirits.entity.TallShadeEntity;
import net.bribevo.tfc_spirits.entity.WispEntity;
import net.bribevo.tfc_spirits.item.GreaterSpiritSealItem;
import net.bribevo.tfc_spirits.item.SpiritSealItem;
import net.bribevo.tfc_spirits.network.ModNetwork;
import net.bribevo.tfc_spirits.registry.LegacyRemaps;
import net.bribevo.tfc_spirits.registry.ModBlockEntities;
import net.bribevo.tfc_spirits.registry.ModBlocks;
import net.bribevo.tfc_spirits.registry.ModEntities;
import net.bribevo.tfc_spirits.registry.ModFluids;
import net.bribevo.tfc_spirits.registry.ModItems;
import net.bribevo.tfc_spirits.registry.ModMenuTypes;
import net.bribevo.tfc_spirits.registry.ModParticles;
import net.bribevo.tfc_spirits.registry.ModRecipes;
import net.bribevo.tfc_spirits.registry.ModStructures;

import org.slf4j.Logger;

@Mod(Tfc_spirits.MODID)
public class Tfc_spirits {

    public static final String MODID = "tfc_spirits";
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Registers owned by this class; their entries only exist in the game because the constructor
     * attaches them to the mod bus.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, MODID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, MODID);

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    /**
     * NeoForge calls this once with the mod bus and container. Each DeferredRegister must be
     * attached here, before the registry events fire, or its entries are never created.
     */
    public Tfc_spirits(IEventBus modEventBus, ModContainer modContainer) {
        ModEntities.ENTITIES.register(modEventBus);
        ModItems.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModFluids.register(modEventBus);
        // Death is a game event, so this listener goes on NeoForge.EVENT_BUS, not the mod bus that
        // carries loading events.
        NeoForge.EVENT_BUS.addListener(this::onLivingDeath);
        ModMenuTypes.MENUS.register(modEventBus);
        ModRecipes.register(modEventBus);
        ModStructures.register(modEventBus);
        ModParticles.PARTICLES.register(modEventBus);
        // Payload registration, capabilities and attributes are all mod-bus events fired once
        // during loading. Renderers and client setup are in ClientModEvents, off dedicated servers.
        modEventBus.addListener(ModNetwork::register);
        modEventBus.addListener(ModBlockEntities::registerCapabilities);
        modEventBus.addListener(this::registerAttributes);

        modEventBus.addListener(this::commonSetup);

        // GatherDataEvent fires only in data-generation runs, never in normal play.
        modEventBus.addListener(this::gatherData);

        LegacyRemaps.register();

        BLOCKS.register(modEventBus);

        ITEMS.register(modEventBus);

        ModItems.CREATIVE_MODE_TABS.register(modEventBus);

        // Register ourselves for server and other game events we are interested in.
        NeoForge.EVENT_BUS.register(this);

        // Register our mod's ModConfigSpec so that FML can create and load the config file for us

        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    /**
     * Adds the block-state provider only when the run includes client assets. It writes to the
     * generator's pack output, and the helper lets it check that referenced model and texture
     * files exist.
     */
    public void gatherData(GatherDataEvent event) {
        DataGenerator gen = event.getGenerator();
        PackOutput out = gen.getPackOutput();
        ExistingFileHelper helper = event.getExistingFileHelper();

        gen.addProvider(event.includeClient(), new net.bribevo.tfc_spirits.datagen.ModBlockStateProvider(out, helper));
    }

    // Game events, spirit killing and seal-filling
    private static final java.util.Set<java.util.function.Supplier<? extends EntityType<?>>> SPIRIT_PROVIDERS = java.util.Set.of(
            ModEntities.TALL_SHADE, ModEntities.HUNGRY_SHADE, ModEntities.CREEPING_SHADE,
            ModEntities.HUNCHBACK_TROLL, ModEntities.MAGE_TROLL, ModEntities.WISP, ModEntities.CONSTELLATION,
            ModEntities.SHORT_SHADE, ModEntities.PLAGUE_SHADE, ModEntities.FAIRY, ModEntities.DRYAD);

    /**
     * Only kills credited to a player count: getSource().getEntity() is the responsible entity,
     * such as the shooter for a projectile. The dead type is matched by identity against each
     * resolved supplier. An off-hand seal wins and returns early, so one kill never fills two
     * seals.
     */
    private void onLivingDeath(net.neoforged.neoforge.event.entity.living.LivingDeathEvent event) {
        if (event.getSource().getEntity() instanceof Player player) {
            EntityType<?> deadType = event.getEntity().getType();
            boolean matched = false;
            for (var spiritSupplier : SPIRIT_PROVIDERS) {
                if (spiritSupplier.get() == deadType) {
                    matched = true;
                    break;
                }
            }
            // Non-spirit kills leave here before any item is read or changed.
            if (!matched) return;
            // Read before filling so the seal records the name as shown, which can be a custom
            // name tag.
            String deadName = event.getEntity().getDisplayName().getString();
            ItemStack offHandStack = player.getOffhandItem();

            // canAccept decides whether this stack can take this spirit type; an empty or
            // unrelated off hand fails and drops to the scythe path.
            if (SpiritSealItem.canAccept(offHandStack, deadType)) {
                SpiritSealItem.fillSeal(offHandStack, deadType, deadName);
                // Puts the filled stack back into the off-hand slot after fillSeal has changed it.
                player.setItemInHand(net.minecraft.world.InteractionHand.OFF_HAND, offHandStack);
                // A null player argument sends the sound to everyone nearby, the killer included;
                // pitch 0.8 lowers the bottle-fill sound.
                player.level().playSound(null, player.blockPosition(), net.minecraft.sounds.SoundEvents.BOTTLE_FILL_DRAGONBREATH, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 0.8f);
                return;
            }

            ItemStack mainHandStack = player.getMainHandItem();
            // Inventory filling is a soul scythe feature; without one in the main hand the kill
            // fills nothing.
            if (mainHandStack.getItem() instanceof net.bribevo.tfc_spirits.item.SoulScytheItem) {
                ItemStack inventorySeal = findSealInInventory(player, deadType);
                // With no acceptable seal anywhere, the kill passes with no sound and no change.
                if (!inventorySeal.isEmpty()) {
                    SpiritSealItem.fillSeal(inventorySeal, deadType, deadName);
                    // Two sounds are layered for scythe captures: a soul escape at pitch 0.6, then
                    // the same bottle fill as the off-hand path.
                    player.level().playSound(null, player.blockPosition(), net.minecraft.sounds.SoundEvents.SOUL_ESCAPE.value(), net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 0.6f);
                    player.level().playSound(null, player.blockPosition(), net.minecraft.sounds.SoundEvents.BOTTLE_FILL_DRAGONBREATH, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 0.8f);
                }
            }
        }
    }

    /**
     * Scans slots in index order. The first acceptable greater seal returns at once; otherwise the
     * first acceptable ordinary seal is kept as the fallback. Example: a plain seal in slot 3 and
     * a greater seal in slot 10 gives slot 10; with only the slot 3 seal it gives slot 3; with
     * neither it gives ItemStack.EMPTY.
     */
    private ItemStack findSealInInventory(Player player, EntityType<?> deadType) {
        ItemStack fallback = ItemStack.EMPTY;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack st = player.getInventory().getItem(i);
            if (SpiritSealItem.canAccept(st, deadType)) {
                if (st.getItem() instanceof GreaterSpiritSealItem) {
                    return st;
                }
                if (fallback.isEmpty()) {
                    fallback = st;
                }
            }
        }
        return fallback;
    }

    /**
     * Links each mod mob type to the attribute set built by its own createAttributes. A living
     * entity type spawned without an entry here has no attribute map and fails.
     */
    private void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(ModEntities.TALL_SHADE.get(), TallShadeEntity.createAttributes().build());
        event.put(ModEntities.HUNGRY_SHADE.get(), HungryShadeEntity.createAttributes().build());
        event.put(ModEntities.CREEPING_SHADE.get(), CreepingShadeEntity.createAttributes().build());
        event.put(ModEntities.HUNCHBACK_TROLL.get(), HunchbackTrollEntity.createAttributes().build());
        event.put(ModEntities.MAGE_TROLL.get(), MageTrollEntity.createAttributes().build());
        event.put(ModEntities.WISP.get(), WispEntity.createAttributes().build());
        event.put(ModEntities.CONSTELLATION.get(), ConstellationEntity.createAttributes().build());
        event.put(ModEntities.SHORT_SHADE.get(), ShortShadeEntity.createAttributes().build());
        event.put(ModEntities.PLAGUE_SHADE.get(), PlagueShadeEntity.createAttributes().build());
        event.put(ModEntities.FAIRY.get(), FairyEntity.createAttributes().build());
        event.put(ModEntities.DRYAD.get(), DryadEntity.createAttributes().build());
        event.put(ModEntities.CELESTIAL_SNAKE.get(), net.bribevo.tfc_spirits.entity.CelestialSnakeEntity.createAttributes().build());
    }

    /**
     * Runs after the config is loaded, so the Config fields read here hold file values.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {
        // Some common setup code
        LOGGER.info("HELLO FROM COMMON SETUP");

        if (Config.logDirtBlock)
            LOGGER.info("DIRT BLOCK >> {}", BuiltInRegistries.BLOCK.getKey(Blocks.DIRT));

        // The introduction text and number are joined by string concatenation, not a {}
        // placeholder.
        LOGGER.info(Config.magicNumberIntroduction + Config.magicNumber);

        Config.items.forEach((item) -> LOGGER.info("ITEM >> {}", item.toString()));
    }

    // You can use SubscribeEvent and let the Event Bus discover methods to call
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Do something when the server starts
        LOGGER.info("HELLO from server starting");
    }

    // You can use EventBusSubscriber to automatically register all static methods in the class annotated with @SubscribeEvent
    @EventBusSubscriber(modid = MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        /**
         * Binds each menu type to a screen factory, so opening that menu on the client shows the
         * matching screen.
         */
        @SubscribeEvent
        public static void registerMenuScreens(net.neoforged.neoforge.client.event.RegisterMenuScreensEvent event) {
            event.register(net.bribevo.tfc_spirits.registry.ModMenuTypes.SPIRIT_ALTAR_MENU.get(),
                    (menu, inventory, title) -> new net.bribevo.tfc_spirits.client.SpiritAltarScreen(menu, inventory, title));
            event.register(net.bribevo.tfc_spirits.registry.ModMenuTypes.DIVINE_COMPASS_MENU.get(),
                    (menu, inventory, title) -> new net.bribevo.tfc_spirits.client.DivineCompassScreen(menu, inventory, title));
        }

        /**
         * Every mod entity type needs a renderer on the client. The hungry projectile, mage spell
         * projectile and magic mine all share InvisibleProjectileRenderer.
         */
        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(ModEntities.TALL_SHADE.get(), TallShadeRenderer::new);
            event.registerEntityRenderer(ModEntities.HUNGRY_SHADE.get(), HungryShadeRenderer::new);
            event.registerEntityRenderer(ModEntities.CREEPING_SHADE.get(), CreepingShadeRenderer::new);
            event.registerEntityRenderer(ModEntities.HUNGRY_PROJECTILE.get(), InvisibleProjectileRenderer::new);
            event.registerEntityRenderer(ModEntities.HUNCHBACK_TROLL.get(), HunchbackTrollRenderer::new);
            event.registerEntityRenderer(ModEntities.TROLL_BOULDER.get(), TrollBoulderRenderer::new);
            event.registerEntityRenderer(ModEntities.MAGE_TROLL.get(), net.bribevo.tfc_spirits.client.MageTrollRenderer::new);
            event.registerEntityRenderer(ModEntities.MAGE_SPELL_PROJECTILE.get(), InvisibleProjectileRenderer::new);
            event.registerEntityRenderer(ModEntities.MAGIC_MINE.get(), InvisibleProjectileRenderer::new);
            event.registerEntityRenderer(ModEntities.WISP.get(), WispRenderer::new);
            event.registerEntityRenderer(ModEntities.CONSTELLATION.get(), ConstellationRenderer::new);
            event.registerEntityRenderer(ModEntities.CONSTELLATION_STAR.get(), ConstellationStarRenderer::new);
            event.registerEntityRenderer(ModEntities.SHORT_SHADE.get(), ShortShadeRenderer::new);
            event.registerEntityRenderer(ModEntities.PLAGUE_SHADE.get(), PlagueShadeRenderer::new);
            event.registerEntityRenderer(ModEntities.FAIRY.get(), net.bribevo.tfc_spirits.client.FairyRenderer::new);
            event.registerEntityRenderer(ModEntities.FAIRY_STAR.get(), net.bribevo.tfc_spirits.client.FairyStarRenderer::new);
            event.registerEntityRenderer(ModEntities.DRYAD.get(), DryadRenderer::new);
            event.registerEntityRenderer(ModEntities.TANGLE_ROOTS.get(), TangleRootsRenderer::new);
            event.registerEntityRenderer(ModEntities.CELESTIAL_SNAKE.get(), net.bribevo.tfc_spirits.entity.CelestialSnakeEntity.Renderer::new);
        }

        /**
         * Setup events may run off the main thread, so enqueueWork defers these writes to the
         * non-thread-safe ItemProperties and ItemBlockRenderTypes maps. The "filled" predicate
         * yields 1.0 or 0.0 for the seal's model overrides.
         */
        @SubscribeEvent
        public static void clientSetup(FMLClientSetupEvent event) {
            event.enqueueWork(() -> {
                // On the CLIENT side, we register the property function to the item.
                net.minecraft.client.renderer.item.ItemProperties.register(ModItems.SPIRIT_SEAL.get(), ResourceLocation.parse("filled"),
                        (stack, level, entity, seed) -> SpiritSealItem.isFilled(stack) ? 1.0f : 0.0f);
                // Translucent layers let the soul glass block and pane blend their alpha with what
                // is behind them.
                net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(ModBlocks.SOUL_GLASS.get(), net.minecraft.client.renderer.RenderType.translucent());
                net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(ModBlocks.SOUL_GLASS_PANE.get(), net.minecraft.client.renderer.RenderType.translucent());
            });
        }

        /**
         * A second listener on the same event; it sets a property on a different item, so its
         * order relative to clientSetup does not matter.
         */
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            event.enqueueWork(() -> {
                net.minecraft.client.renderer.item.ItemProperties.register(
                        net.bribevo.tfc_spirits.registry.ModItems.DIVINE_COMPASS.get(),
                        net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(MODID, "angle"),
                        net.bribevo.tfc_spirits.client.DivineCompassAngle::angle);
            });
        }
    }
}
