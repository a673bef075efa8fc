/*
 * Shows spirit altar recipes as a plus-shaped pattern of up to five input slots, a catalyst slot
 * cycling a bone and the holy staff, and a result slot, with any essence cost printed beneath.
 * setRecipe and draw walk SLOT_XY the same way and both skip empty ingredients, so a frame is
 * drawn only where an item slot exists. The recipe's ingredient list must have at least five
 * entries, read by the SLOT_XY index.
 */
package net.bribevo.tfc_spirits.compat.jei;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.bribevo.tfc_spirits.recipe.SpiritAltarRecipe;
import net.bribevo.tfc_spirits.registry.ModBlocks;
import net.bribevo.tfc_spirits.registry.ModItems;

/** Spirit altar recipes: 5 inputs + bone or holy staff catalyst → output, with the essence cost as text. */
public class SpiritAltarCategory implements IRecipeCategory<SpiritAltarRecipe> {
    public static final RecipeType<SpiritAltarRecipe> TYPE =
            RecipeType.create("tfc_spirits", "spirit_altar", SpiritAltarRecipe.class);

    private static final int WIDTH = 150;
    /**
     * Tall enough for the bottom input frame at y 48 and the cost line at y 66.
     */
    private static final int HEIGHT = 76;

    // Inputs: indices 0–4, matching SpiritAltarRecipe.getIngredients().
    // GUI-local coords of the slot frames; items sit 1 px inside them.
    private static final int[][] SLOT_XY = {
            {26, 26},  // 0 center
            {26, 4},   // 1 top
            {4, 26},   // 2 left
            {48, 26},  // 3 right
            {26, 48},  // 4 bottom
    };
    /**
     * Result frame sits on the same row as the centre input.
     */
    private static final int RESULT_X = 118, RESULT_Y = 26;

    private final IDrawable background, icon, slot;

    public SpiritAltarCategory(IGuiHelper g) {
        this.background = g.createBlankDrawable(WIDTH, HEIGHT);
        // The icon is whichever altar item the map yields first; the map must not be empty, or
        // next() throws.
        this.icon = g.createDrawableItemStack(new ItemStack(ModBlocks.SPIRIT_ALTAR_ITEMS.values().iterator().next().get()));
        this.slot = g.getSlotDrawable();
    }

   @Override public RecipeType<SpiritAltarRecipe> getRecipeType() { return TYPE; }
   @Override public Component getTitle() { return Component.translatable("container.tfc_spirits.spirit_altar"); }
   @Override public IDrawable getBackground() { return background; }
   @Override public IDrawable getIcon() { return icon; }

   @Override
        public void setRecipe(IRecipeLayoutBuilder b, SpiritAltarRecipe r, IFocusGroup f) {
            // Inputs
            for (int i = 0; i < SLOT_XY.length; i++) {
                // Index i runs to 4, so a shorter ingredient list would make get throw.
                Ingredient in = r.getIngredients().get(i);
                // Empty ingredients mark unused positions: a recipe using only the centre shows a
                // single input slot.
                if (!in.isEmpty()) {
                    b.addSlot(RecipeIngredientRole.INPUT, SLOT_XY[i][0] + 1, SLOT_XY[i][1] + 1)
                     .addIngredients(in);
                }
            }
            // Result
            b.addSlot(RecipeIngredientRole.OUTPUT, RESULT_X + 1, RESULT_Y + 1)
             .addItemStack(r.getPreviewResult());
            // Catalyst: a bone or the holy staff
            b.addSlot(RecipeIngredientRole.CATALYST, 82, RESULT_Y + 1)
             .addItemStacks(List.of(new ItemStack(Items.BONE),
                                    new ItemStack(ModItems.HOLY_STAFF.get())));
        }

        @Override
        public void draw(SpiritAltarRecipe r, IRecipeSlotsView s, GuiGraphics g, double mx, double my) {
            // Input slots
            for (int i = 0; i < SLOT_XY.length; i++) {
                // Same emptiness test as setRecipe, keeping frames and slots paired.
                if (!r.getIngredients().get(i).isEmpty()) slot.draw(g, SLOT_XY[i][0], SLOT_XY[i][1]);
            }
            // Output slot
            slot.draw(g, RESULT_X, RESULT_Y);

            // Catalyst slot
            slot.draw(g, 81, RESULT_Y);

            // Costs as text
            if (r.getEssenceAmount() > 0) {
                // An amount of zero or less prints no cost line at all.
                Component cost = Component.translatable("gui.tfc_spirits.jei_essence_cost",
                        r.getEssenceAmount(), r.getEssenceType().getDisplayName());
                // Drawn in the essence type's own colour.
                g.drawString(Minecraft.getInstance().font, cost, 4, 66, r.getEssenceType().getColour(), false);
            }
        }
}
