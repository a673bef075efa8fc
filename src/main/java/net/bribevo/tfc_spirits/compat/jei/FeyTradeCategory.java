/*
 * Lays out fey trade recipes in JEI: setRecipe places up to four inputs and four outputs in two
 * 2×2 grids, with the fairy ring mushroom as catalyst between them, and draw paints the matching
 * slot frames plus lines of standing text beneath. Both methods read the same coordinate tables
 * and stop at four entries, so every frame has an item slot 1 px inside it. The standing threshold
 * and standing change are read from the recipe each time draw runs.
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

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.bribevo.tfc_spirits.recipe.FeyTradeRecipe;
import net.bribevo.tfc_spirits.registry.ModBlocks;

/** Fey mushroom trades. The mushroom is shown as the catalyst; the standing needed and the standing
 *  earned or lost are printed as text below the slots. */
public class FeyTradeCategory implements IRecipeCategory<FeyTradeRecipe> {
    /**
     * Key shared with the plugin, which files fey trade recipes and the mushroom catalyst under
     * it.
     */
    public static final RecipeType<FeyTradeRecipe> TYPE =
            RecipeType.create("tfc_spirits", "fey_trade", FeyTradeRecipe.class);

    private static final int WIDTH = 150;
    /**
     * Tall enough for the grids plus two text lines, at y 54 and y 65.
     */
    private static final int HEIGHT = 76;

    // Four inputs in a 2×2, four outputs in a 2×2, the mushroom catalyst between them.
    private static final int[][] INPUT_XY   = {{6, 8}, {26, 8}, {6, 28}, {26, 28}};
    /**
     * Frame corners, filled top row left to right, then bottom row.
     */
    private static final int[][] OUTPUT_XY  = {{100, 8}, {120, 8}, {100, 28}, {120, 28}};
    private static final int CATALYST_X = 63;
    /**
     * The catalyst frame's y of 18 is halfway between the two grid rows at 8 and 28, centring it
     * between them.
     */
    private static final int CATALYST_Y = 18;

    /**
     * Built once and reused for every recipe this category shows.
     */
    private final IDrawable background, icon, slot;

    public FeyTradeCategory(IGuiHelper g) {
        this.background = g.createBlankDrawable(WIDTH, HEIGHT);
        this.icon = g.createDrawableItemStack(new ItemStack(ModBlocks.FAIRY_RING_MUSHROOM_ITEM.get()));
        this.slot = g.getSlotDrawable();
    }

    @Override public RecipeType<FeyTradeRecipe> getRecipeType() { return TYPE; }
    @Override public Component getTitle() { return Component.translatable("gui.tfc_spirits.jei_fey_trade"); }
    @Override public IDrawable getBackground() { return background; }
    @Override public IDrawable getIcon() { return icon; }

    @Override public void setRecipe(IRecipeLayoutBuilder b, FeyTradeRecipe r, IFocusGroup f) {
        List<Ingredient> ins = r.getIngredients();
        // Ingredients past the fourth get no slot: a recipe with six inputs shows only the first
        // four. The +1 places each item inside its frame.
        for (int i = 0; i < ins.size() && i < INPUT_XY.length; i++)
            b.addSlot(RecipeIngredientRole.INPUT, INPUT_XY[i][0] + 1, INPUT_XY[i][1] + 1)
                    .addIngredients(ins.get(i));

        List<ItemStack> outs = r.getResults();
        // Results past the fourth are likewise not shown.
        for (int i = 0; i < outs.size() && i < OUTPUT_XY.length; i++)
            b.addSlot(RecipeIngredientRole.OUTPUT, OUTPUT_XY[i][0] + 1, OUTPUT_XY[i][1] + 1).addItemStack(outs.get(i));

        b.addSlot(RecipeIngredientRole.CATALYST, CATALYST_X + 1, CATALYST_Y + 1)
                .addItemStack(new ItemStack(ModBlocks.FAIRY_RING_MUSHROOM_ITEM.get()));
    }

    @Override public void draw(FeyTradeRecipe r, IRecipeSlotsView s, GuiGraphics g, double mx, double my) {
        // These bounds must match setRecipe's loops, or frames would be drawn without items or
        // items shown without frames.
        for (int i = 0; i < r.getIngredients().size() && i < INPUT_XY.length; i++) slot.draw(g, INPUT_XY[i][0], INPUT_XY[i][1]);
        for (int i = 0; i < r.getResults().size() && i < OUTPUT_XY.length; i++) slot.draw(g, OUTPUT_XY[i][0], OUTPUT_XY[i][1]);
        slot.draw(g, CATALYST_X, CATALYST_Y);

        Font font = Minecraft.getInstance().font;
        // Text starts below the grids and moves down 11 px per line, so the change line lands at
        // 54 without a threshold and 65 with one.
        int y = 54;
        if (r.hasThreshold()) {
            g.drawString(font, Component.translatable("gui.tfc_spirits.jei_trade_needs", r.getMinStanding()),
                    4, y, ChatFormatting.DARK_AQUA.getColor(), false);
            y += 11;
        }
        int delta = r.getStandingChange();
        // A change of zero prints nothing. A loss is negated so the cost text gets a positive
        // count: a change of -3 prints 3 in dark red.
        if (delta != 0) {
            Component note = delta > 0
                    ? Component.translatable("gui.tfc_spirits.jei_trade_earns", delta)
                    : Component.translatable("gui.tfc_spirits.jei_trade_costs", -delta);
            g.drawString(font, note, 4, y, (delta > 0 ? ChatFormatting.DARK_GREEN : ChatFormatting.DARK_RED).getColor(), false);
        }
    }
}
