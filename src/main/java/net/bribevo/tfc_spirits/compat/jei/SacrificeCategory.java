/*
 * Shows each sacrifice recipe as one row of three slots, the offered ingredient, the statue of the
 * recipe's god and the golden brazier, with text to the right and below. setRecipe and draw share
 * the x constants, so each item sits 1 px inside its frame. draw prints the Light essence yield,
 * then a secondary essence line when the god has a secondary type and a positive share, then the
 * god with its day name, and a hint line that differs for one god.
 */
package net.bribevo.tfc_spirits.compat.jei;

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
import net.bribevo.tfc_spirits.block.entity.GodStatueBlockEntity;
import net.bribevo.tfc_spirits.recipe.SacrificeRecipe;
import net.bribevo.tfc_spirits.registry.ModBlocks;
import net.bribevo.tfc_spirits.spirit.God;
import net.bribevo.tfc_spirits.spirit.SpiritType;

/** The sacrifice recipes — one item offered at the brazier with the matching god statue. Shows the
 *  god and their day, the Light essence it earns, and the secondary essence share of that god. */
public class SacrificeCategory implements IRecipeCategory<SacrificeRecipe> {
    /**
     * Key shared with the plugin, which registers the sorted sacrifices and the brazier and statue
     * catalysts under it.
     */
    public static final RecipeType<SacrificeRecipe> TYPE =
            RecipeType.create("tfc_spirits", "sacrifice", SacrificeRecipe.class);

    private static final int WIDTH = 160;
    private static final int HEIGHT = 62;
    /**
     * All three slots share the single row at SLOT_Y.
     */
    private static final int INPUT_X = 6, SLOT_Y = 6;
    /**
     * Frames are spaced 24 px apart, starting from INPUT_X at 6.
     */
    private static final int STATUE_X = 32, BRAZIER_X = 56;

    private final IDrawable background, icon, slot;

    public SacrificeCategory(IGuiHelper g) {
        this.background = g.createBlankDrawable(WIDTH, HEIGHT);
        this.icon = g.createDrawableItemStack(new ItemStack(ModBlocks.GOLDEN_BRAZIER_ITEM.get()));
        this.slot = g.getSlotDrawable();
    }

    @Override public RecipeType<SacrificeRecipe> getRecipeType() { return TYPE; }
    @Override public Component getTitle() { return Component.translatable("gui.tfc_spirits.jei_sacrifice"); }
    @Override public IDrawable getBackground() { return background; }
    @Override public IDrawable getIcon() { return icon; }

    @Override public void setRecipe(IRecipeLayoutBuilder b, SacrificeRecipe r, IFocusGroup f) {
        b.addSlot(RecipeIngredientRole.INPUT, INPUT_X + 1, SLOT_Y + 1).addIngredients(r.getIngredient());
        // GOD_STATUE_ITEMS must hold an entry for every god that a sacrifice recipe names, since
        // the statue is looked up by the recipe's god.
        b.addSlot(RecipeIngredientRole.CATALYST, STATUE_X + 1, SLOT_Y + 1)
                .addItemStack(new ItemStack(ModBlocks.GOD_STATUE_ITEMS.get(r.getGod()).get()));
        b.addSlot(RecipeIngredientRole.CATALYST, BRAZIER_X + 1, SLOT_Y + 1)
                .addItemStack(new ItemStack(ModBlocks.GOLDEN_BRAZIER_ITEM.get()));
    }

    @Override public void draw(SacrificeRecipe r, IRecipeSlotsView s, GuiGraphics g, double mx, double my) {
        slot.draw(g, INPUT_X, SLOT_Y);
        slot.draw(g, STATUE_X, SLOT_Y);
        slot.draw(g, BRAZIER_X, SLOT_Y);

        God god = r.getGod();
        Font font = Minecraft.getInstance().font;
        // Right-hand text column; each line moves down 10 px.
        int x = 84, y = 8;

        g.drawString(font, Component.translatable("gui.tfc_spirits.jei_sacrifice_yield", r.getEssence()),
                x, y, SpiritType.LIGHT.getColour(), false);
        // y advances here even when the secondary line below is skipped, which is harmless because
        // nothing else uses it afterwards.
        y += 10;

        // The share of this god's secondary essence, if they have one.
        SpiritType secondary = god.getSecondary();
        // The share is derived from the yield through GodStatueBlockEntity.secondaryShare, so the
        // number shown follows that method; a share of zero hides the line even for a god that has
        // a secondary type.
        int kicker = GodStatueBlockEntity.secondaryShare(r.getEssence());
        if (secondary != null && kicker > 0) {
            g.drawString(font, Component.translatable("gui.tfc_spirits.jei_sacrifice_secondary", kicker, secondary.getDisplayName()),
                    x, y, secondary.getColour(), false);
        }

        // The god and their day, then a hint line (a patron note for Gwanador).
        g.drawString(font, Component.translatable("gui.tfc_spirits.jei_sacrifice_god", god.getDisplayName(), god.getDayName()),
                6, 30, ChatFormatting.DARK_PURPLE.getColor(), false);
        // Gwanador gets the patron text; every other god gets the generic hint.
        Component hint = god == God.GWANADOR
                ? Component.translatable("gui.tfc_spirits.jei_sacrifice_patron")
                : Component.translatable("gui.tfc_spirits.jei_sacrifice_hint");
        // Printed in plain grey, below the god line at y 30.
        g.drawString(font, hint, 6, 44, 0x808080, false);
    }
}
