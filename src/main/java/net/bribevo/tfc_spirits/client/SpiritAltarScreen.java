/*
 * Container screen for the Spirit Altar menu. It draws the 176×221 background, writes the four
 * essence counts read from the menu over it, and after the usual slot tooltip shows a tooltip for
 * whichever essence area the mouse is over. Label positions are relative to the panel's top-left
 * corner, while hover areas are shifted into screen space by leftPos and topPos.
 */
package net.bribevo.tfc_spirits.client;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.bribevo.tfc_spirits.gui.SpiritAltarMenu;
import net.bribevo.tfc_spirits.spirit.SpiritType;

public class SpiritAltarScreen extends AbstractContainerScreen<SpiritAltarMenu> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "tfc_spirits", "textures/gui/spirit_altar_gui.png");

    /**
     * Used both as the panel size and as the sheet size given to blit, so the whole texture maps
     * onto the panel one pixel to one.
     */
    private static final int TEXTURE_WIDTH = 176;
    private static final int TEXTURE_HEIGHT = 221;

    /**
     * textX is the horizontal centre and textY the top of a count label; the hover fields give a
     * rectangle; all are relative to the panel's corner.
     */
    private record Counter(SpiritType type, int textX, int textY, int hoverX, int hoverY, int hoverW, int hoverH) {}

    private static final Counter[] COUNTERS = {
            new Counter(SpiritType.FEY,   46, 41, 34, 19, 26, 31),
            new Counter(SpiritType.DARK, 128, 41, 117, 19, 24, 31),
            new Counter(SpiritType.LIGHT, 45, 97, 34, 94, 26, 30),
            new Counter(SpiritType.TROLL,130, 97, 119, 94, 26, 30),
    };

    public SpiritAltarScreen(SpiritAltarMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        this.imageWidth = TEXTURE_WIDTH;
        this.imageHeight = TEXTURE_HEIGHT;
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Replaces the default labels, so neither the title nor the inventory caption is drawn,
        // only the counts.
        for (Counter counter : COUNTERS) {
            String text = Integer.toString(menu.getEssence(counter.type()));
            // Centres the number with integer division: a count 12 pixels wide on the FEY label
            // starts at 46 - 6 = 40.
            int x = counter.textX() - font.width(text) / 2;
            guiGraphics.drawString(font, text, x, counter.textY(), counter.type().getColour(), true);
        }
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        super.render(guiGraphics, mouseX, mouseY, delta);
        // The essence tooltip is drawn after the slot tooltip, so it lies on top.
        renderTooltip(guiGraphics, mouseX, mouseY);
        renderEssenceTooltip(guiGraphics, mouseX, mouseY);
    }

    private void renderEssenceTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        for (Counter counter : COUNTERS) {
            int x = leftPos + counter.hoverX();
            int y = topPos + counter.hoverY();

            // Half-open test: for FEY the area covers panel x 34 to 59 and y 19 to 49, so x = 60
            // is outside.
            if (mouseX >= x && mouseX < x + counter.hoverW()
                    && mouseY >= y && mouseY < y + counter.hoverH()) {
                int amount = menu.getEssence(counter.type());
                // The first line takes the type's colour; the gray line fills the translation with
                // the amount and two fixed 9s.
                List<Component> lines = List.of(
                        counter.type().getDisplayName().copy()
                                .withStyle(style -> style.withColor(counter.type().getColour())),
                        Component.translatable("gui.tfc_spirits.essence_nearby", amount, 9, 9)
                                .withStyle(ChatFormatting.GRAY));
                guiGraphics.renderComponentTooltip(font, lines, mouseX, mouseY);
                // Stops at the first match, so overlapping areas never show two tooltips.
                return;
            }
        }
    }
}
