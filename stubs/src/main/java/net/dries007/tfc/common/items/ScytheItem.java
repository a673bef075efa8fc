package net.dries007.tfc.common.items;

import net.dries007.tfc.common.TFCTags;
import net.minecraft.world.item.Tier;

/** Stand-in for TerraFirmaCraft's ScytheItem (host code, not rebuilt here): a digger for the blocks in tfc:mineable/scythe. */
public class ScytheItem extends net.minecraft.world.item.DiggerItem {
    public ScytheItem(Tier tier, Properties properties) {
        super(tier, TFCTags.Blocks.MINEABLE_WITH_SCYTHE, properties);
    }
}
