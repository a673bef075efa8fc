package net.bribevo.tfc_spirits.item;

import net.minecraft.world.item.Item;

/** Seals a pact with a dryad (DryadEntity). */
public class ThicketPactItem extends Item {

    public ThicketPactItem(Properties properties) {
        super(properties);
    }
}
