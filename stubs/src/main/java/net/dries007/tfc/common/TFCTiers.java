package net.dries007.tfc.common;

/** Stand-in for TerraFirmaCraft's TFCTiers (host code, not rebuilt here): the metal tool tiers the mod uses. */
public enum TFCTiers implements net.minecraft.world.item.Tier {
    BLACK_BRONZE(2200, 6.25f),
    BLACK_STEEL(3300, 7.0f);

    private final int uses;
    private final float damage;

    TFCTiers(int uses, float damage) {
        this.uses = uses;
        this.damage = damage;
    }

    @Override
    public int getUses() {
        return uses;
    }

    @Override
    public float getAttackDamageBonus() {
        return damage;
    }
}
