package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;

/** Stand-in for Minecraft's GuiGraphics (host code, not rebuilt here): records each draw in screen coordinates (the pose's translation applied) so tests can read what a screen or overlay showed. */
public class GuiGraphics {
    /**
     * One draw: kind is "text" (what: the string), "blit" (the texture), "fill" (null), "item" (the
     * stack) or "tooltip" (the lines as strings); x/y to x2/y2 is its box; colour is as given.
     */
    public record Drawn(String kind, Object what, int x, int y, int x2, int y2, int color) {}

    public final List<Drawn> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private final int width, height;

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() { return width; }
    public int guiHeight() { return height; }
    public PoseStack pose() { return pose; }

    /** The strings drawn so far, in order. */
    public List<String> texts() {
        return drawn.stream().filter(d -> d.kind.equals("text")).map(d -> (String) d.what).toList();
    }

    private void add(String kind, Object what, int x, int y, int x2, int y2, int color) {
        Matrix4f m = pose.last().pose();
        int dx = Math.round(m.m30()), dy = Math.round(m.m31());
        drawn.add(new Drawn(kind, what, x + dx, y + dy, x2 + dx, y2 + dy, color));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        add("text", text, x, y, x + font.width(text), y + font.lineHeight, color);
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        String s = text.getString();
        drawString(font, s, centerX - font.width(s) / 2, y, color, true);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        add("blit", texture, x, y, x + width, y + height, -1);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        add("fill", null, x1, y1, x2, y2, color);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) add("item", stack.copy(), x, y, x + 16, y + 16, -1);
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        renderComponentTooltip(font, List.of(stack.getHoverName()), mouseX, mouseY);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        List<String> text = lines.stream().map(Component::getString).toList();
        int w = text.stream().mapToInt(font::width).max().orElse(0);
        add("tooltip", text, mouseX + 12, mouseY - 12, mouseX + 12 + w, mouseY - 12 + lines.size() * 10, -1);
    }
}
