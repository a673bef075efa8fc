/*
 * A list that refuses nulls; here clear() on a withSize list throws, whereas Minecraft's resets
 * every slot to the fill value.
 */
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** Stand-in for Minecraft's NonNullList (host code, not rebuilt here): only what the mod calls. A list that refuses nulls; withSize gives a fixed-size list. */
public class NonNullList<E> extends java.util.AbstractList<E> {
    private final List<E> list;

    private NonNullList(List<E> list) {
        this.list = list;
    }

    public static <E> NonNullList<E> create() {
        return new NonNullList<>(new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    public static <E> NonNullList<E> withSize(int size, E fill) {
        Objects.requireNonNull(fill);
        return new NonNullList<>(java.util.Arrays.asList((E[]) Collections.nCopies(size, fill).toArray()));
    }

    public static <E> NonNullList<E> copyOf(java.util.Collection<? extends E> items) {
        NonNullList<E> l = create();
        l.addAll(items);
        return l;
    }

    public E get(int i) {
        return list.get(i);
    }

    public int size() {
        return list.size();
    }

    public E set(int i, E e) {
        return list.set(i, Objects.requireNonNull(e));
    }

    public void add(int i, E e) {
        list.add(i, Objects.requireNonNull(e));
    }

    public E remove(int i) {
        return list.remove(i);
    }
}
