/*
 * Lists the TFC rock types and builds their block ids in the tfc namespace from the lower-case
 * constant name.
 */
package net.bribevo.tfc_spirits.block;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

/** All 20 TFC rock types and their TFC block ids. */
public enum TFCRockType {
    SHALE, CLAYSTONE, LIMESTONE, CONGLOMERATE, DOLOMITE,
    CHERT, CHALK, QUARTZITE, SLATE, PHYLLITE,
    SCHIST, GNEISS, MARBLE, GRANITE, DIORITE,
    GABBRO, RHYOLITE, BASALT, ANDESITE, DACITE;

    public String getSerializedName() {
        // Locale.ROOT keeps the lowercasing the same whatever the system locale is, so the ids
        // stay plain ASCII.
        return name().toLowerCase(Locale.ROOT);
    }

    public ResourceLocation getRawRockId() {
        // Each id getter puts a family path before the name: GNEISS gives tfc:rock/raw/gneiss here
        // and tfc:rock/gravel/gneiss from getGravelRockId.
        return ResourceLocation.fromNamespaceAndPath("tfc", "rock/raw/" + getSerializedName());
    }

    public ResourceLocation getHardenedRockId() {
        return ResourceLocation.fromNamespaceAndPath("tfc", "rock/hardened/" + getSerializedName());
    }

    public ResourceLocation getCobbleRockId() {
        return ResourceLocation.fromNamespaceAndPath("tfc", "rock/cobble/" + getSerializedName());
    }

    public ResourceLocation getGravelRockId() {
        return ResourceLocation.fromNamespaceAndPath("tfc", "rock/gravel/" + getSerializedName());
    }
}
