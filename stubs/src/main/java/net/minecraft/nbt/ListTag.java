package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's ListTag (host code, not rebuilt here): only what the mod calls. Holds elements of one tag type. */
public class ListTag extends java.util.AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public byte getId() {
        return TAG_LIST;
    }

    /** The element type, 0 while empty. */
    public byte getElementType() {
        return list.isEmpty() ? 0 : list.get(0).getId();
    }

    public ListTag copy() {
        ListTag c = new ListTag();
        for (Tag t : list) c.list.add(t.copy());
        return c;
    }

    public String getAsString() {
        return toString();
    }

    public Tag get(int i) {
        return list.get(i);
    }

    public int size() {
        return list.size();
    }

    private Tag check(Tag t) {
        if (!list.isEmpty() && t.getId() != getElementType())
            throw new UnsupportedOperationException("Trying to add tag of type " + t.getId() + " to list of " + getElementType());
        return t;
    }

    /**
     * Replacing the only element may change the element type here; Minecraft's ListTag throws
     * instead.
     */
    public Tag set(int i, Tag t) {
        return list.set(i, list.size() == 1 ? t : check(t));
    }

    public void add(int i, Tag t) {
        list.add(i, check(t));
    }

    public Tag remove(int i) {
        return list.remove(i);
    }

    public CompoundTag getCompound(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public String getString(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof StringTag s ? s.getAsString() : "";
    }

    /**
     * Prints [a, b] with spaces; Minecraft prints [a,b].
     */
    public String toString() {
        return list.toString();
    }
}
