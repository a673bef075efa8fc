/*
 * Declares the mod's three recipe kinds (spirit altar, fey trade and sacrifice) in the tfc_spirits
 * namespace. Each kind is a serializer in SERIALIZERS plus a recipe type in TYPES, both under the
 * same path. The holders below stay unbound until register attaches both deferred registers to the
 * event bus, so calling get on them only works after registration has run.
 */
package net.bribevo.tfc_spirits.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.bribevo.tfc_spirits.recipe.FeyTradeRecipe;
import net.bribevo.tfc_spirits.recipe.SacrificeRecipe;
import net.bribevo.tfc_spirits.recipe.SpiritAltarRecipe;

public class ModRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "tfc_spirits");

    public static final DeferredRegister<RecipeType<?>> TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "tfc_spirits");

    /**
     * Serializer factories are method references, so a new Serializer is built only when the
     * registry fires, not when this class loads.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<SpiritAltarRecipe>> SPIRIT_ALTAR_SERIALIZER =
            SERIALIZERS.register("spirit_altar", SpiritAltarRecipe.Serializer::new);

    /**
     * Anonymous RecipeType whose toString returns the full id, so logs and debug output name the
     * type rather than an object hash; the other two types follow the same pattern.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<SpiritAltarRecipe>> SPIRIT_ALTAR_TYPE =
            TYPES.register("spirit_altar", () -> new RecipeType<>() {
                @Override
                public String toString() {
                    return "tfc_spirits:spirit_altar";
                }
            });

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<FeyTradeRecipe>> FEY_TRADE_SERIALIZER =
            SERIALIZERS.register("fey_trade", FeyTradeRecipe.Serializer::new);

    public static final DeferredHolder<RecipeType<?>, RecipeType<FeyTradeRecipe>> FEY_TRADE_TYPE =
            TYPES.register("fey_trade", () -> new RecipeType<>() {
                @Override
                public String toString() {
                    return "tfc_spirits:fey_trade";
                }
            });

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<SacrificeRecipe>> SACRIFICE_SERIALIZER =
            SERIALIZERS.register("sacrifice", SacrificeRecipe.Serializer::new);

    public static final DeferredHolder<RecipeType<?>, RecipeType<SacrificeRecipe>> SACRIFICE_TYPE =
            TYPES.register("sacrifice", () -> new RecipeType<>() {
                @Override
                public String toString() {
                    return "tfc_spirits:sacrifice";
                }
            });

    /**
     * Must be given the mod event bus during mod construction; registering only one of the two
     * deferred registers would leave the matching serializer or type holders unbound.
     */
    public static void register(IEventBus bus) {
        SERIALIZERS.register(bus);
        TYPES.register(bus);
    }
}
