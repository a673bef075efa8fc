/*
 * Tests the JEI plugin against the PluginLoader kept by the test game. The tests check which
 * recipes and catalysts each of the three categories receives, where the altar layout puts its
 * slots, and which text lines each category draws for a recipe. JEI and ALTAR are read once for
 * the whole class, and recipes, texts and ids are small readers over the loader's maps, keyed by
 * each category's RecipeType. Expected values are tied to the mod's data: the altar list must
 * equal the server recipe manager's, and sacrifices are looked up by a god's weekday.
 */
package net.bribevo.tfc_spirits.compat.jei;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.library.load.PluginLoader;
import net.bribevo.tfc_spirits.TestWorld;
import net.bribevo.tfc_spirits.recipe.FeyTradeRecipe;
import net.bribevo.tfc_spirits.recipe.SacrificeRecipe;
import net.bribevo.tfc_spirits.recipe.SpiritAltarRecipe;
import net.bribevo.tfc_spirits.registry.ModBlocks;
import net.bribevo.tfc_spirits.registry.ModRecipes;
import net.bribevo.tfc_spirits.spirit.God;
import net.bribevo.tfc_spirits.spirit.SpiritType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import org.junit.jupiter.api.Test;

/** The JEI plugin, found by its annotation and run by JEI when the client joins. */
class JeiPluginTest {
    /**
     * This static field starts the game when the class loads, and both tests share the one loader.
     */
    private static final PluginLoader JEI = TestWorld.game().jei;
    private static final SpiritAltarCategory ALTAR = (SpiritAltarCategory) JEI.categories.get(SpiritAltarCategory.TYPE);

    /**
     * The loader's maps are keyed only by recipe type, so the element type is recovered by an
     * unchecked cast.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> recipes(RecipeType<T> type) {
        return (List<T>) JEI.recipes.get(type);
    }

    @SuppressWarnings("unchecked")
    private static <T> List<String> texts(RecipeType<T> type, T recipe) {
        return JEI.draw((IRecipeCategory<T>) JEI.categories.get(type), recipe).texts();
    }

    /**
     * Turns stacks into namespace:path registry ids so they can be compared as plain strings.
     */
    private static List<String> ids(List<ItemStack> stacks) {
        return stacks.stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString()).toList();
    }

    @Test
    void pluginShowsTheRecipesOfItsThreeCategoriesWithTheirCatalysts() {
        // The titles must come in exactly this order.
        assertEquals(List.of("Spirit Altar", "Fey Trade", "Sacrifice"),
                JEI.categories.values().stream().map(c -> c.getTitle().getString()).toList());
        var manager = TestWorld.server().getRecipeManager();
        // Each RecipeHolder is unwrapped, so the manager's recipe values must equal JEI's list in
        // the same order.
        assertEquals(manager.getAllRecipesFor(ModRecipes.SPIRIT_ALTAR_TYPE.get()).stream().map(RecipeHolder::value).toList(), recipes(SpiritAltarCategory.TYPE));
        assertEquals(3, recipes(FeyTradeCategory.TYPE).size());
        // Sacrifices by the god's weekday.
        assertEquals(List.of(God.values()), recipes(SacrificeCategory.TYPE).stream().map(SacrificeRecipe::getGod).toList());
        assertEquals(ModBlocks.SPIRIT_ALTAR_ITEMS.size(), JEI.catalysts.get(SpiritAltarCategory.TYPE).size());
        assertEquals(List.of("tfc_spirits:fairy_ring_mushroom"), ids(JEI.catalysts.get(FeyTradeCategory.TYPE)));
        // The catalysts are one statue per god plus one more item.
        assertEquals(1 + God.values().length, JEI.catalysts.get(SacrificeCategory.TYPE).size());
        // Gwanador, the last of the seven gods, sits at index 7, so the extra catalyst comes
        // before the statues.
        assertEquals("tfc_spirits:god_statue/gwanador", ids(JEI.catalysts.get(SacrificeCategory.TYPE)).get(7));

        // The raw seal in the centre of the plus, the catalysts and the result to its right, the cost below.
        SpiritAltarRecipe seal = recipes(SpiritAltarCategory.TYPE).stream()
                .filter(r -> r.getPreviewResult().is(TestWorld.item("tfc_spirits:spirit_seal"))).findFirst().orElseThrow();
        // The slot order checked next is input, then output, then catalyst.
        var slots = JEI.layout(ALTAR, seal).slots;
        assertEquals(List.of(RecipeIngredientRole.INPUT, RecipeIngredientRole.OUTPUT, RecipeIngredientRole.CATALYST), slots.stream().map(PluginLoader.Slot::role).toList());
        // 27, 27 is the centre of the plus where the single input sits.
        assertEquals(List.of(27, 27), List.of(slots.get(0).x(), slots.get(0).y()));
        assertEquals(List.of("tfc_spirits:spirit_seal_raw"), ids(slots.get(0).stacks()));
        // The result is placed to the right of the plus, at x 119.
        assertEquals(119, slots.get(1).x());
        assertEquals(List.of("minecraft:bone", "tfc_spirits:holy_staff"), ids(slots.get(2).stacks()));
        var g = JEI.draw(ALTAR, seal);
        assertEquals(List.of("Costs 5 Light essence"), g.texts());
        assertEquals(SpiritType.LIGHT.getColour(), g.drawn.stream().filter(d -> d.kind().equals("text")).findFirst().orElseThrow().color());
        // One blit frame is drawn for each of the three slots.
        assertEquals(3, g.drawn.stream().filter(d -> d.kind().equals("blit")).count(), "frames for the one input, the result and the catalyst");
    }

    @Test
    void categoriesPrintOnlyTheLinesARecipeCallsFor() {
        List<FeyTradeRecipe> trades = recipes(FeyTradeCategory.TYPE);
        // A trade with no threshold prints only the standing it earns.
        assertEquals(List.of("Earns 3 standing"), texts(FeyTradeCategory.TYPE, trades.stream().filter(r -> !r.hasThreshold()).findFirst().orElseThrow()));
        assertEquals(List.of(List.of("Needs standing 0", "Costs 2 standing"), List.of("Needs standing 120")),
                trades.stream().filter(FeyTradeRecipe::hasThreshold).map(r -> texts(FeyTradeCategory.TYPE, r)).toList());
        List<SacrificeRecipe> sacrifices = recipes(SacrificeCategory.TYPE);
        // A share of the secondary essence only for a god that has one and an offering worth 3 or more.
        assertEquals(List.of("4 essence", "+1 Troll essence", "Maldor, on Wednesday", "Burn in a brazier facing the statue"),
                texts(SacrificeCategory.TYPE, sacrifices.get(God.MALDOR.getWeekday())));
        // Esret's recipe prints no secondary-essence line.
        assertEquals(List.of("2 essence", "Esret, on Monday", "Burn in a brazier facing the statue"),
                texts(SacrificeCategory.TYPE, sacrifices.get(God.ESRET.getWeekday())));
        // Gwanador's recipe prints a note about other gods' offerings in place of the brazier
        // line.
        assertEquals(List.of("8 essence", "Gwanador, on Sunday", "Also takes half of other gods' offerings"),
                texts(SacrificeCategory.TYPE, sacrifices.get(God.GWANADOR.getWeekday())));
        // All five positions of the plus are filled for the greater seal.
        assertEquals(5 + 2, JEI.layout(ALTAR, recipes(SpiritAltarCategory.TYPE).stream().filter(r -> r.getEssenceAmount() == 40).findFirst().orElseThrow()).slots.size());
    }
}
