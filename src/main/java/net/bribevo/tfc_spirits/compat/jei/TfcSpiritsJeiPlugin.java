/*
 * JEI entry point: registers the three categories, then loads their recipes from the client
 * level's recipe manager, then ties catalyst items to each category. Recipes come only from a
 * loaded client level; when none is loaded, no recipes are added in that call. Sacrifice recipes
 * are sorted before they are added, while the altar and fey recipes go in the manager's order.
 */
package net.bribevo.tfc_spirits.compat.jei;

import java.util.ArrayList;
import java.util.Comparator;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.bribevo.tfc_spirits.recipe.SacrificeRecipe;
import net.bribevo.tfc_spirits.registry.ModBlocks;
import net.bribevo.tfc_spirits.registry.ModRecipes;

@JeiPlugin
public class TfcSpiritsJeiPlugin implements IModPlugin {
    /**
     * Identifies this plugin to JEI.
     */
    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("tfc_spirits", "jei");

    @Override public ResourceLocation getPluginUid() { return UID; }

       @Override
       public void registerCategories(IRecipeCategoryRegistration reg) {
           // Each category is built with the same GUI helper, and its TYPE must match the type
           // used in the methods below.
           reg.addRecipeCategories(
                   new SpiritAltarCategory(reg.getJeiHelpers().getGuiHelper()),
                   new FeyTradeCategory(reg.getJeiHelpers().getGuiHelper()),
                   new SacrificeCategory(reg.getJeiHelpers().getGuiHelper())
           );
       }

       @Override
       public void registerRecipes(IRecipeRegistration reg) {
           var mc = Minecraft.getInstance();
           // Without a level there is no recipe manager to read, so this returns early and adds
           // nothing.
           if (mc.level == null) return;
           var rm = mc.level.getRecipeManager();
           // Holders are unwrapped because the categories take the bare recipe objects.
           var altar = rm.getAllRecipesFor(ModRecipes.SPIRIT_ALTAR_TYPE.get()).stream()
                   .map(RecipeHolder::value).toList();
           reg.addRecipes(SpiritAltarCategory.TYPE, altar);
           var fey = rm.getAllRecipesFor(ModRecipes.FEY_TRADE_TYPE.get()).stream()
                   .map(RecipeHolder::value).toList();
           reg.addRecipes(FeyTradeCategory.TYPE, fey);
           // Sacrifices grouped by the god's weekday, largest essence yield first.
           var sacrifices = new ArrayList<>(rm.getAllRecipesFor(ModRecipes.SACRIFICE_TYPE.get()).stream()
                   .map(RecipeHolder::value).toList());
           // Weekday ascending, then yield descending: two recipes on the same day yielding 5 and
           // 12 are listed as 12, then 5.
           sacrifices.sort(Comparator.comparingInt((SacrificeRecipe s) -> s.getGod().getWeekday())
                   .thenComparing(Comparator.comparingInt(SacrificeRecipe::getEssence).reversed()));
           reg.addRecipes(SacrificeCategory.TYPE, sacrifices);
       }

       @Override
       public void registerRecipeCatalysts(IRecipeCatalystRegistration reg) {
           // Every spirit altar item is a catalyst, not just the one used as the category icon.
           ModBlocks.SPIRIT_ALTAR_ITEMS.values().forEach(e ->
                   reg.addRecipeCatalyst(new ItemStack(e.get()), SpiritAltarCategory.TYPE));
           reg.addRecipeCatalyst(new ItemStack(ModBlocks.FAIRY_RING_MUSHROOM_ITEM.get()),
                   FeyTradeCategory.TYPE);
           reg.addRecipeCatalyst(new ItemStack(ModBlocks.GOLDEN_BRAZIER_ITEM.get()),
                   SacrificeCategory.TYPE);
           // Every god statue is a catalyst for sacrifices.
           ModBlocks.GOD_STATUE_ITEMS.values().forEach(e ->
                   reg.addRecipeCatalyst(new ItemStack(e.get()), SacrificeCategory.TYPE));
       }
}
