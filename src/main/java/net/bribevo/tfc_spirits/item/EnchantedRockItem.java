/*
 * Places the enchanted rock block and reports the rock's total spirit essence in its tooltip.
 * essenceOf reads the "Spirits" list from the stack's block-entity data component, parses each
 * entry with SpiritData and sums what parses. The tooltip shows that total, then a flavor line,
 * then whatever the base block item adds.
 */
package net.bribevo.tfc_spirits.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;
import net.bribevo.tfc_spirits.spirit.SpiritData;

/**
 * Block item for the enchanted rock. Its spirits are read from the stack's
 * block-entity data.
 */
public class EnchantedRockItem extends BlockItem {
    public EnchantedRockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    /**
     * Total essence across the stored spirits, or 20 when the stack carries no
     * spirit list.
     */
    public static int essenceOf(ItemStack stack) {
        CompoundTag be = stack.get(DataComponents.BLOCK_ENTITY_DATA) == null
                ? null : stack.get(DataComponents.BLOCK_ENTITY_DATA).copyTag();
        // The default of 20 applies only when there is no block-entity data or no "Spirits" key; a
        // present but empty list sums to 0.
        if (be == null || !be.contains("Spirits")) return 20;
        int total = 0;
        ListTag spirits = be.getList("Spirits", Tag.TAG_COMPOUND);
        for (int i = 0; i < spirits.size(); i++) {
            // Entries SpiritData cannot parse are skipped, so entries with essence 5 and 7 plus
            // one unreadable entry total 12.
            SpiritData s = SpiritData.fromTag(spirits.getCompound(i));
            if (s != null) total += s.essence();
        }
        return total;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip,
                                TooltipFlag flag) {
        tooltip.add(Component.translatable("item.tfc_spirits.enchanted_rock.essence",
                essenceOf(stack)).withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.translatable("item.tfc_spirits.enchanted_rock.tooltip")
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        // Called last, so the base block item's lines follow the essence and flavor lines.
        super.appendHoverText(stack, context, tooltip, flag);
    }
}
