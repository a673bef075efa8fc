package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

/** Stand-in for Minecraft's HolderSet (host code, not rebuilt here): only what the mod calls. */
public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    @Override default Iterator<Holder<T>> iterator() { return contents().iterator(); }

    @SafeVarargs
    static <T> HolderSet<T> direct(Holder<T>... holders) { return new Direct<>(List.of(holders)); }

    record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {
    }
}
