/*
 * Four spirit types, each with a serialized name and an integer colour; the serialized name is
 * what SpiritData writes to NBT and what byName reads back.
 */
package net.bribevo.tfc_spirits.spirit;

import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.Nullable;

public enum SpiritType implements StringRepresentable {

    FEY  ("fey",   0x6FCF6F),
    DARK    ("dark",    0xB07FE0),
    LIGHT   ("light",     0xF2D45C),
    TROLL   ("troll",    0xD08A4A);

    private final String  name;
    private final int     colour;

    SpiritType(String name, int colour) {
        this.name = name;
        this.colour = colour;
    }

    public int    getColour() { return colour; }

    @Override public String getSerializedName() { return name; }

    public Component getDisplayName() {
        return Component.translatable("spirit_type.tfc_spirits." + name);
    }

    @Nullable
    public static SpiritType byName(String name) {
        for (SpiritType v : values()) {
            if (v.name.equalsIgnoreCase(name)) return v;
        }
        return null;
    }
}
