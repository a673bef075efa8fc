package net.minecraft.nbt;

import java.util.Arrays;

/** Stand-in for Minecraft's IntArrayTag (host code, not rebuilt here): an int array value. */
public final class IntArrayTag implements Tag {
    private final int[] data;

    public IntArrayTag(int[] data) {
        this.data = data;
    }

    public int[] getAsIntArray() {
        return data;
    }

    public byte getId() {
        return TAG_INT_ARRAY;
    }

    public Tag copy() {
        return new IntArrayTag(data.clone());
    }

    public String getAsString() {
        return toString();
    }

    public boolean equals(Object o) {
        return o instanceof IntArrayTag t && Arrays.equals(t.data, data);
    }

    public int hashCode() {
        return Arrays.hashCode(data);
    }

    /**
     * Prints [I;1, 2] with spaces; Minecraft prints [I;1,2].
     */
    public String toString() {
        return "[I;" + Arrays.toString(data).replace("[", "").replace("]", "") + "]";
    }
}
