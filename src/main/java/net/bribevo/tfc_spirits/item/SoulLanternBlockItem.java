/*
 * Moves a soul lantern's stored charge between the placed block and its item. writeCharge copies
 * the lantern's saved item data onto the stack. When the item is placed,
 * updateCustomBlockEntityTag first lets the parent apply its usual block entity data and then
 * loads the stored compound into the new lantern. The tooltip reads BrightTicks and DimTicks from
 * that same compound to show essence and whole days.
 */
package net.bribevo.tfc_spirits.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.bribevo.tfc_spirits.block.entity.SoulLanternBlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Block item for the soul lantern that carries the lantern's charge.
 *
 * <p>The charge rides on the stack as a nested "Charge" compound and is
 * loaded back into the lantern when it is placed.</p>
 */
public class SoulLanternBlockItem extends BlockItem {
    public SoulLanternBlockItem(Block block, Properties properties) {
        super(block, properties.stacksTo(1));
    }

    /** Writes a lantern's charge onto the stack, if it has any. */
    public static void writeCharge(ItemStack stack, SoulLanternBlockEntity lantern) {
        CompoundTag charge = new CompoundTag();
        lantern.saveToItem(charge);
        // When the lantern saves nothing, no Charge key is written and the stack's custom data is
        // left as it was.
        if (!charge.isEmpty()) {
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.put("Charge", charge));
        }
    }

    private static CompoundTag chargeOf(ItemStack stack) {
        // getCompound returns an empty compound when Charge is missing, so callers never receive
        // null.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag().getCompound("Charge");
    }

    @Override
    protected boolean updateCustomBlockEntityTag(BlockPos pos, Level level,
            @Nullable Player player, ItemStack stack, BlockState state) {
        // The parent's result is returned unchanged, and the charge load below runs whatever that
        // result was.
        boolean placed = super.updateCustomBlockEntityTag(pos, level, player, stack, state);
        if (level.getBlockEntity(pos) instanceof SoulLanternBlockEntity lantern) {
            // An uncharged stack passes an empty compound to loadFromItem.
            lantern.loadFromItem(chargeOf(stack));
        }
        return placed;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
            List<Component> tooltip, TooltipFlag flag) {
        CompoundTag charge = chargeOf(stack);
        long bright = charge.getLong("BrightTicks");
        long dim = charge.getLong("DimTicks");
        // A stack without Charge reads 0 for both tick counts and shows Empty.
        if (bright + dim <= 0) {
            tooltip.add(Component.literal("Empty").withStyle(ChatFormatting.DARK_GRAY));
            return;
        }
        int essence = SoulLanternBlockEntity.essenceOf(bright + dim);
        // Only whole days count. For example, 30000 bright plus 18000 dim ticks give 48000 / 24000
        // = 2 days.
        long days = (bright + dim) / 24000L;
        tooltip.add(Component.literal("Essence: " + essence)
                .withStyle(ChatFormatting.AQUA)
                .append(Component.literal(" (" + days + " days)")
                        .withStyle(ChatFormatting.DARK_GRAY)));
        // The light-spirit line appears whenever any bright ticks remain, however many dim ticks
        // there are.
        if (bright > 0) {
            tooltip.add(Component.literal("Burning with a spirit of light")
                    .withStyle(ChatFormatting.YELLOW, ChatFormatting.ITALIC));
        }
    }
}
