/*
 * Declares no behavior beyond the base Item; it only passes its properties up.
 */
package net.bribevo.tfc_spirits.item;

import net.minecraft.world.item.Item;

/** Tames a fairy (FairyEntity). */
public class SilveryStringItem extends Item {

    public SilveryStringItem(Properties properties) {
        super(properties);
    }
}
