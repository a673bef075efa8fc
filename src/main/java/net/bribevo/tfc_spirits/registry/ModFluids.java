/*
 * Registers two water-like fluids, holy water and death water, each built from a fluid type, a
 * source fluid, a flowing fluid, a world block and a bucket item spread over four deferred
 * registers. One shared BaseFlowingFluid.Properties per fluid ties each set together through
 * suppliers, so the entries refer to each other lazily and resolve only once registration has run.
 * register(IEventBus) must be called during mod construction to attach all four registers. On the
 * client, a nested mod-bus subscriber gives both fluid types vanilla water textures recoloured by
 * their own tint.
 */
package net.bribevo.tfc_spirits.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.SoundActions;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.bribevo.tfc_spirits.block.DeathWaterBlock;

/**
 * Both fluid types carry the same physical settings: water's density and viscosity of 1000, a zero
 * fall distance modifier, the ability to extinguish, and boat support. Only the description id
 * tells them apart.
 */
public class ModFluids {

    // Fluid Type
    public static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, "tfc_spirits");

    /**
     * Holds both the source and the flowing variant of each fluid, four entries in total.
     */
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(Registries.FLUID, "tfc_spirits");

    /**
     * Only the two liquid blocks are registered through this register.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(Registries.BLOCK, "tfc_spirits");
    
    /**
     * Only the two buckets are registered here, each a BucketItem that places its fluid's source.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, "tfc_spirits");

    // ── Holy Water ──
    public static final DeferredHolder<FluidType, FluidType> HOLY_WATER_TYPE =
        FLUID_TYPES.register("holy_water", () -> new FluidType(
            FluidType.Properties.create()
                .descriptionId("fluid.tfc_spirits.holy_water")
                .fallDistanceModifier(0F)
                .canExtinguish(true)
                .supportsBoating(true)
                .density(1000)
                .viscosity(1000)
                .sound(SoundActions.BUCKET_FILL, SoundEvents.BUCKET_FILL)
                .sound(SoundActions.BUCKET_EMPTY, SoundEvents.BUCKET_EMPTY)
        ));

    /**
     * Static fields initialise top to bottom, so SOURCE, FLOWING, BLOCK and BUCKET are still null
     * when this line runs. Wrapping them in lambdas that name the class defers each read until the
     * fluid code asks for it after registration. The type holder can be passed directly because it
     * is already assigned and is itself a Supplier.
     */
    private static final BaseFlowingFluid.Properties HOLY_WATER_PROPERTIES =
        new BaseFlowingFluid.Properties(HOLY_WATER_TYPE, () -> ModFluids.HOLY_WATER_SOURCE.get(), () -> ModFluids.HOLY_WATER_FLOWING.get())
            .block(() -> ModFluids.HOLY_WATER_BLOCK.get())
            .bucket(() -> ModFluids.HOLY_WATER_BUCKET.get());

    /**
     * The source and flowing fluids share one Properties object, which is how each finds the other
     * and the same block and bucket.
     */
    public static final DeferredHolder<Fluid, FlowingFluid> HOLY_WATER_SOURCE =
        FLUIDS.register("holy_water", () -> new BaseFlowingFluid.Source(HOLY_WATER_PROPERTIES));

    /**
     * Registered under its own _flowing id, because the properties hand out either variant and
     * both must exist.
     */
    public static final DeferredHolder<Fluid, FlowingFluid> HOLY_WATER_FLOWING =
        FLUIDS.register("holy_water_flowing", () -> new BaseFlowingFluid.Flowing(HOLY_WATER_PROPERTIES));

    /**
     * The get() inside the supplier resolves the source fluid when the block is built during
     * registration. ofFullCopy takes over all of vanilla water's block properties.
     */
    public static final DeferredHolder<Block, LiquidBlock> HOLY_WATER_BLOCK =
        BLOCKS.register("holy_water", () -> new LiquidBlock(
                HOLY_WATER_SOURCE.get(), BlockBehaviour.Properties.ofFullCopy(Blocks.WATER)));

    /**
     * craftRemainder gives back an empty bucket when this bucket is used up in crafting, and
     * stacksTo(1) keeps filled buckets unstackable.
     */
    public static final DeferredHolder<Item, Item> HOLY_WATER_BUCKET =
        ITEMS.register("holy_water_bucket", () -> new BucketItem(
            HOLY_WATER_SOURCE.get(),
            new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)
        ));

    // ── Death Water ──
    public static final DeferredHolder<FluidType, FluidType> DEATH_WATER_TYPE =
        FLUID_TYPES.register("death_water", () -> new FluidType(
            FluidType.Properties.create()
                .descriptionId("fluid.tfc_spirits.death_water")
                .fallDistanceModifier(0F)
                .canExtinguish(true)
                .supportsBoating(true)
                .density(1000)
                .viscosity(1000)
                .sound(SoundActions.BUCKET_FILL, SoundEvents.BUCKET_FILL)
                .sound(SoundActions.BUCKET_EMPTY, SoundEvents.BUCKET_EMPTY)
        ));

    /**
     * Wired lazily like the holy water properties, for the same reason of textual initialisation
     * order.
     */
    private static final BaseFlowingFluid.Properties DEATH_WATER_PROPERTIES =
        new BaseFlowingFluid.Properties(DEATH_WATER_TYPE, () -> ModFluids.DEATH_WATER_SOURCE.get(), () -> ModFluids.DEATH_WATER_FLOWING.get())
            .block(() -> ModFluids.DEATH_WATER_BLOCK.get())
            .bucket(() -> ModFluids.DEATH_WATER_BUCKET.get());

    public static final DeferredHolder<Fluid, FlowingFluid> DEATH_WATER_SOURCE =
        FLUIDS.register("death_water", () -> new BaseFlowingFluid.Source(DEATH_WATER_PROPERTIES));

    public static final DeferredHolder<Fluid, FlowingFluid> DEATH_WATER_FLOWING =
        FLUIDS.register("death_water_flowing", () -> new BaseFlowingFluid.Flowing(DEATH_WATER_PROPERTIES));

    /**
     * Unlike holy water's block, this one is built as DeathWaterBlock and receives the source
     * holder itself rather than the resolved fluid.
     */
    public static final DeferredHolder<Block, LiquidBlock> DEATH_WATER_BLOCK =
        BLOCKS.register("death_water", () -> new DeathWaterBlock(DEATH_WATER_SOURCE, BlockBehaviour.Properties.ofFullCopy(Blocks.WATER)));

    public static final DeferredHolder<Item, Item> DEATH_WATER_BUCKET =
        ITEMS.register("death_water_bucket", () -> new BucketItem(
            DEATH_WATER_SOURCE.get(),
            new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)
        ));

    /**
     * All four registers must be attached. Sources, blocks and buckets reach each other through
     * these holders, so one left out leaves its entries unregistered and every dependent get()
     * throwing.
     */
    public static void register(IEventBus modEventBus) {
        FLUID_TYPES.register(modEventBus);
        FLUIDS.register(modEventBus);
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
    }

    // ── Client Fluid Rendering ──
    @EventBusSubscriber(modid = "tfc_spirits", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientFluidExtensions {

        /**
         * Runs on the mod bus and only on the physical client. Calling get() on the type holders
         * here relies on the fluid types already being registered, because an unbound holder
         * throws.
         */
        @SubscribeEvent
        public static void registerClientExtensions(RegisterClientExtensionsEvent event) {

            // Holy Water — cyan tint
            event.registerFluidType(new IClientFluidTypeExtensions() {
                // A path without a namespace parses into the minecraft namespace, so the fluid
                // reuses vanilla water's still and flowing textures.
                private final ResourceLocation WATER_STILL = ResourceLocation.parse("block/water_still");
                private final ResourceLocation WATER_FLOW = ResourceLocation.parse("block/water_flow");

                @Override
                public ResourceLocation getStillTexture() { return WATER_STILL; }

                @Override
                public ResourceLocation getFlowingTexture() { return WATER_FLOW; }

                // The colour is ARGB: the leading FF makes the tint fully opaque, and the
                // remaining three bytes multiply water's texture colour.
                @Override
                public int getTintColor() { return 0xFF00E5FF; }
            }, HOLY_WATER_TYPE.get());


            // Death Water — dark grey tint
            event.registerFluidType(new IClientFluidTypeExtensions() {
                private final ResourceLocation WATER_STILL = ResourceLocation.parse("block/water_still");
                private final ResourceLocation WATER_FLOW = ResourceLocation.parse("block/water_flow");

                @Override
                public ResourceLocation getStillTexture() { return WATER_STILL; }

                @Override
                public ResourceLocation getFlowingTexture() { return WATER_FLOW; }

                // Applies to the fluid in the world. The FluidStack overload below gives stacks a
                // darker value, while holy water leaves that overload alone, so its stacks fall
                // back to its single tint.
                @Override
                public int getTintColor() { return 0xFF3D3D3D; }

                @Override
                public int getTintColor(FluidStack stack) { return 0xFF1F1F23; }
            }, DEATH_WATER_TYPE.get());


        }

    }


}
