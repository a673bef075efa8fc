/*
 * Unlike JEI, which finds @JeiPlugin classes itself, load instantiates only those passed in that
 * carry the annotation. This one object serves as every registration and helper interface.
 */
package mezz.jei.library.load;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/** Stand-in for JEI's PluginLoader (host code, not rebuilt here): constructs the @JeiPlugin classes, runs their registrations in JEI's order (categories, recipes, catalysts) and records what they registered; lays out and draws a recipe as JEI's recipe view would. */
public class PluginLoader implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration, IJeiHelpers, IGuiHelper {
    private static final ResourceLocation SLOT = ResourceLocation.fromNamespaceAndPath("jei", "textures/gui/slot.png");
    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();

    public static PluginLoader load(List<Class<?>> candidates) throws ReflectiveOperationException {
        List<IModPlugin> plugins = new ArrayList<>();
        for (Class<?> c : candidates) {
            if (c.isAnnotationPresent(JeiPlugin.class)) plugins.add((IModPlugin) c.getDeclaredConstructor().newInstance());
        }
        PluginLoader loader = new PluginLoader();
        plugins.forEach(p -> p.registerCategories(loader));
        plugins.forEach(p -> p.registerRecipes(loader));
        plugins.forEach(p -> p.registerRecipeCatalysts(loader));
        return loader;
    }

    @Override public void addRecipeCategories(IRecipeCategory<?>... added) {
        for (IRecipeCategory<?> c : added) categories.put(c.getRecipeType(), c);
    }

    @Override public IJeiHelpers getJeiHelpers() { return this; }
    @Override public IGuiHelper getGuiHelper() { return this; }

    @Override public <T> void addRecipes(RecipeType<T> type, List<T> added) {
        recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(added);
    }

    @Override public void addRecipeCatalyst(ItemStack catalyst, RecipeType<?>... types) {
        for (RecipeType<?> t : types) catalysts.computeIfAbsent(t, k -> new ArrayList<>()).add(catalyst);
    }

    @Override public IDrawable createBlankDrawable(int width, int height) { return new Drawable(width, height, null, null); }
    @Override public IDrawable createDrawableItemStack(ItemStack stack) { return new Drawable(16, 16, stack, null); }
    @Override public IDrawable getSlotDrawable() { return new Drawable(18, 18, null, SLOT); }

    /** What a drawable shows: an item, a texture, or nothing. */
    private record Drawable(int getWidth, int getHeight, ItemStack stack, ResourceLocation texture) implements IDrawable {
        @Override public void draw(GuiGraphics g, int x, int y) {
            if (stack != null) g.renderItem(stack, x, y);
            if (texture != null) g.blit(texture, x, y, 0, 0, getWidth, getHeight, getWidth, getHeight);
        }
    }

    /** The slots a category lays out for a recipe. */
    public <T> Layout layout(IRecipeCategory<T> category, T recipe) {
        Layout layout = new Layout();
        // An empty focus group is passed here, whereas JEI supplies the focuses the user selected.
        category.setRecipe(layout, recipe, new IFocusGroup() {});
        return layout;
    }

    /** The recipe view: background, the category's own drawing, then the slots' first items. */
    public <T> GuiGraphics draw(IRecipeCategory<T> category, T recipe) {
        IDrawable background = category.getBackground();
        GuiGraphics g = new GuiGraphics(background.getWidth(), background.getHeight());
        background.draw(g, 0, 0);
        Layout layout = layout(category, recipe);
        // Mouse coordinates are fixed at 0,0 here, while JEI passes the pointer's position
        // relative to the recipe.
        category.draw(recipe, layout, g, 0, 0);
        // Only each slot's first stack is drawn, whereas JEI cycles through a slot's stacks over
        // time.
        for (Slot s : layout.slots) if (!s.stacks.isEmpty()) g.renderItem(s.stacks.get(0), s.x, s.y);
        return g;
    }

    public static final class Layout implements IRecipeLayoutBuilder, IRecipeSlotsView {
        public final List<Slot> slots = new ArrayList<>();

        @Override public Slot addSlot(RecipeIngredientRole role, int x, int y) {
            Slot slot = new Slot(role, x, y, new ArrayList<>());
            slots.add(slot);
            return slot;
        }
    }

    public record Slot(RecipeIngredientRole role, int x, int y, List<ItemStack> stacks) implements IRecipeSlotBuilder {
        @Override public Slot addIngredients(Ingredient ingredient) { return addItemStacks(List.of(ingredient.getItems())); }
        @Override public Slot addItemStack(ItemStack stack) { stacks.add(stack); return this; }
        @Override public Slot addItemStacks(List<ItemStack> added) { stacks.addAll(added); return this; }
    }
}
