/*
 * Shows a plain panel holding one button per God, stacked by ordinal and labelled with name,
 * domain and day name. A click sends the god's ordinal through handleInventoryButtonClick, so the
 * menu sees the button id as that ordinal. Each client tick relabels every button and marks in
 * gold the god the held compass now seeks. containerTick looks buttons up by ordinal, and init
 * keeps that lookup valid by clearing the list and adding buttons in values() order.
 */
package net.bribevo.tfc_spirits.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Inventory;
import net.bribevo.tfc_spirits.gui.DivineCompassMenu;
import net.bribevo.tfc_spirits.item.DivineCompassItem;
import net.bribevo.tfc_spirits.spirit.God;

/** The Divine Compass menu: one button per god, in declaration order. Pressing a button sends
 *  the god's ordinal to the menu as a button click. */
public class DivineCompassScreen extends AbstractContainerScreen<DivineCompassMenu> {

    private static final int BUTTON_WIDTH = 150;
    private static final int BUTTON_HEIGHT = 18;
    private static final int ROW_SPACING = 20;
    private static final int ROW_TOP = 24;

    /** Indexed by god ordinal. */
    private final List<Button> godButtons = new ArrayList<>();

    public DivineCompassScreen(DivineCompassMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Panel size; super.init centres leftPos and topPos on it.
        this.imageWidth = 176;
        this.imageHeight = 176;
    }

    @Override
    protected void init() {
        super.init();
        // init runs again when the screen is rebuilt, such as on resize; clearing keeps stale
        // buttons from shifting the ordinal indices.
        godButtons.clear();
        // Centred across the panel: (176 - 150) / 2 = 13 pixels in from the left edge.
        int leftX = leftPos + (imageWidth - BUTTON_WIDTH) / 2;

        for (God god : God.values()) {
            // Ordinal 0 sits at 24 and ordinal 2 at 64 below the top; 18-pixel buttons on 20-pixel
            // rows leave 2-pixel gaps, and ordinal 6 ends at 162, inside the 176-pixel panel,
            // while ordinal 7 would end at 182.
            int y = topPos + ROW_TOP + god.ordinal() * ROW_SPACING;
            Button button = Button.builder(labelFor(god, false),
                    pressed -> minecraft.gameMode.handleInventoryButtonClick(menu.containerId, god.ordinal()))
                    .bounds(leftX, y, BUTTON_WIDTH, BUTTON_HEIGHT)
                    .build();
            godButtons.add(button);
            addRenderableWidget(button);
        }
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Mark the god the held compass currently seeks in gold.
        God sought = minecraft.player == null ? null : DivineCompassItem.targetOf(DivineCompassItem.findHeld(minecraft.player));
        for (God god : God.values()) {
            godButtons.get(god.ordinal()).setMessage(labelFor(god, god == sought));
        }
    }

    private static Component labelFor(God god, boolean sought) {
        MutableComponent label = Component.empty()
                .append(god.getDisplayName())
                .append(", ").append(god.getDomain())
                .append(" - ").append(god.getDayName());
        // GOLD is applied to the whole result, so the "> " prefix and the label are both gold.
        return sought ? Component.literal("> ").append(label).withStyle(ChatFormatting.GOLD) : label;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Solid color panel with a one-pixel border — no background texture file.
        int panel = 0xFF2B2B2B;
        int border = 0xFF8B6F3E;

        int left = leftPos;
        int top = topPos;
        int right = left + imageWidth;
        int bottom = top + imageHeight;

        // Fills the whole panel first, then draws one-pixel strips along the top, bottom, left and
        // right edges.
        graphics.fill(left, top, right, bottom, panel);
        graphics.fill(left, top, right, top + 1, border);
        graphics.fill(left, bottom - 1, right, bottom, border);
        graphics.fill(left, top, left + 1, bottom, border);
        graphics.fill(right - 1, top, right, bottom, border);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Coordinates here are relative to the panel, so the title is centred at y 8, above the
        // first button row at 24, in white with no shadow.
        graphics.drawString(font, title, (imageWidth - font.width(title)) / 2, 8, 0xFFFFFF, false);
    }
}
