package net.bribevo.tfc_spirits.item;

import net.minecraft.world.item.Item;

/** Held in the main hand, shows the spirits inside the container looked at (client/PearlEyeOverlay). */
public class PearlEyeItem extends Item {

    public PearlEyeItem(Properties properties) {
        super(properties);
    }
}
