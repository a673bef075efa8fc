package net.dries007.tfc.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

/** Stand-in for TerraFirmaCraft's TFCTiers (host code, not rebuilt here): the metal tool tiers the mod uses. */
public enum TFCTiers implements net.minecraft.world.item.Tier {
    BLACK_BRONZE(2200, 11f, 6.25f, 13),
    BLACK_STEEL(3300, 12f, 7.0f, 17);

    private static final TagKey<Block> INCORRECT = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("minecraft", "incorrect_for_iron_tool"));

    private final int uses, enchantment;
    private final float speed, damage;

    TFCTiers(int uses, float speed, float damage, int enchantment) {
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
        this.enchantment = enchantment;
    }

    @Override
    public int getUses() {
        return uses;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public float getAttackDamageBonus() {
        return damage;
    }

    @Override
    public TagKey<Block> getIncorrectBlocksForDrops() {
        return INCORRECT;
    }

    @Override
    public int getEnchantmentValue() {
        return enchantment;
    }

    @Override
    public Ingredient getRepairIngredient() {
        return Ingredient.EMPTY;
    }
}
