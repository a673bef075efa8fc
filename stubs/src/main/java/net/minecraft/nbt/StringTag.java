package net.minecraft.nbt;

/** Stand-in for Minecraft's StringTag (host code, not rebuilt here): a string value. */
public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) {
        // Null is accepted here, unlike Minecraft, whose StringTag throws a NullPointerException.
        this.value = value;
    }

    public static StringTag valueOf(String value) {
        return new StringTag(value);
    }

    public byte getId() {
        return TAG_STRING;
    }

    public Tag copy() {
        return this;
    }

    public String getAsString() {
        return value;
    }

    public boolean equals(Object o) {
        return o instanceof StringTag t && t.value.equals(value);
    }

    public int hashCode() {
        return value.hashCode();
    }

    public String toString() {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
