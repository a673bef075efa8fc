/*
 * Gives a creative seal a spirit rebuilt from its fixed entity type on every spirit() call instead
 * of read from the stack, and adds one dark red italic line after the parent seal's tooltip.
 */
package net.bribevo.tfc_spirits.item;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.bribevo.tfc_spirits.spirit.SpiritData;

/**
 * Creative-only spirit seal bound to one entity type; its spirit is built from
 * that type each time it is asked for.
 */
public class CreativeSpiritSealItem extends SpiritSealItem {
    /**
     * Only resolved inside spirit(), so the entity type is looked up at call time rather than when
     * the item is constructed.
     */
    private final Supplier<? extends EntityType<?>> kind;

    public CreativeSpiritSealItem(Item.Properties properties, Supplier<? extends EntityType<?>> kind) {
        super(properties);
        this.kind = kind;
    }

    public CompoundTag spirit() {
        EntityType<?> type = kind.get();
        SpiritData data = SpiritData.ofEntity(type, type.getDescription().getString());
        // When SpiritData.ofEntity yields null an empty tag is returned instead, so callers of
        // spirit() never receive null.
        return data == null ? new CompoundTag() : data.toTag();
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip,
                                TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        tooltip.add(Component.translatable("item.tfc_spirits.creative_seal.tooltip")
                .withStyle(ChatFormatting.DARK_RED, ChatFormatting.ITALIC));
    }
}
