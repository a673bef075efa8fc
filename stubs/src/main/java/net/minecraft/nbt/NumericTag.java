package net.minecraft.nbt;

/** Stand-in for Minecraft's NumericTag (host code, not rebuilt here): one class for the byte, short, int, long, float and double tags, told apart by id. */
public final class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    NumericTag(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    /** A tag of the type that fits the boxed number's class (int for any other Number). */
    public static NumericTag of(Number n) {
        if (n instanceof Byte) return new NumericTag(TAG_BYTE, n);
        if (n instanceof Short) return new NumericTag(TAG_SHORT, n);
        if (n instanceof Long) return new NumericTag(TAG_LONG, n);
        if (n instanceof Float) return new NumericTag(TAG_FLOAT, n);
        if (n instanceof Double) return new NumericTag(TAG_DOUBLE, n);
        if (n instanceof Integer) return new NumericTag(TAG_INT, n);
        String s = n.toString();
        if (s.contains(".") || s.contains("e") || s.contains("E")) return new NumericTag(TAG_DOUBLE, n.doubleValue());
        long l = n.longValue();
        return l == (int) l ? new NumericTag(TAG_INT, (int) l) : new NumericTag(TAG_LONG, l);
    }

    public Number getAsNumber() {
        return value;
    }

    public byte getId() {
        return id;
    }

    public Tag copy() {
        return this;
    }

    public String getAsString() {
        return value.toString();
    }

    public boolean equals(Object o) {
        return o instanceof NumericTag t && t.id == id && t.value.equals(value);
    }

    public int hashCode() {
        return value.hashCode() * 31 + id;
    }

    public String toString() {
        return value + switch (id) { case TAG_BYTE -> "b"; case TAG_SHORT -> "s"; case TAG_LONG -> "L"; case TAG_FLOAT -> "f"; case TAG_DOUBLE -> "d"; default -> ""; };
    }
}
