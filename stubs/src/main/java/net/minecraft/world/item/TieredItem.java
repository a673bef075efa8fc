package net.minecraft.world.item;

/** Stand-in for Minecraft's TieredItem (host code, not rebuilt here): only what the mod calls. */
public class TieredItem extends Item {
    /** The tier gives the tool its durability. */
    public TieredItem(Tier tier, Properties properties) {
        super(properties.durability(tier.getUses()));
    }
}
