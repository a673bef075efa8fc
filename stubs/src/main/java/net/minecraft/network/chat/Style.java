package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Stand-in for Minecraft's Style (host code, not rebuilt here): a text colour and italics. */
public record Style(Integer color, boolean italic) {
    public static final Style EMPTY = new Style(null, false);

    public Style withColor(int rgb) {
        return new Style(rgb, italic);
    }

    public Style applyFormat(ChatFormatting format) {
        return format.isColor() ? withColor(format.getColor()) : new Style(color, italic || format == ChatFormatting.ITALIC);
    }
}
