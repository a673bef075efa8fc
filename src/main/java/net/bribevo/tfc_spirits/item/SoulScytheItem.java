/*
 * Defines a TFC scythe whose tooltip announces spirit reaping. Its attack attributes are built
 * from the tier, the given damage and a fixed attack speed of -3.0.
 */
package net.bribevo.tfc_spirits.item;

import java.util.List;

import net.dries007.tfc.common.items.ScytheItem;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

/**
 * A TFC scythe that reaps spirits into a seal carried by the player.
 */
public class SoulScytheItem extends ScytheItem {
    /** Attack speed modifier of the scythe. */
    public static final float ATTACK_SPEED = -3.0F;

    public SoulScytheItem(Tier tier, float attackDamage, TagKey<Block> mineableBlocks, Properties properties) {
        // createAttributes combines the tier's damage bonus with attackDamage and ATTACK_SPEED,
        // and the result is set as the item's attributes.
        super(tier, properties.attributes(DiggerItem.createAttributes(tier, attackDamage, ATTACK_SPEED)));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The same line is shown on every stack of this item, whatever its state.
        tooltip.add(Component.literal("Reaps spirits into a seal in your pack")
                .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
    }
}
