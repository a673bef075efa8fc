/*
 * Implemented by holders of spirit tags; hasRoom compares the stored tag count with capacity,
 * which is five unless overridden.
 */
package net.bribevo.tfc_spirits.spirit;

import java.util.List;

import net.minecraft.nbt.CompoundTag;

public interface SpiritContainer {

    List<CompoundTag> getSpiritTags();

    void onSpiritsChanged();

    default int capacity() {
        return 5;
    }

    default boolean hasRoom() {
        return getSpiritTags().size() < capacity();
    }
}
