package net.bribevo.tfc_spirits.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class WildrunnerCharmItem extends Item {

    public WildrunnerCharmItem(Properties properties) {
        super(properties.stacksTo(1)); // Không thể xếp chồng
    }

    /**
     * Kiểm tra xem chủ thể có đang cầm Wildrunner Charm trong tay hay không.
     *
     * @param entity Thực thể cần kiểm tra (Player, Animal, v.v.)
     * @return true nếu đang cầm ở tay chính hoặc tay phụ.
     */
    public static boolean isHeldBy(LivingEntity entity) {
        // Only the two hands are checked. Any subclass of this item also counts.
        return entity.getMainHandItem().getItem() instanceof WildrunnerCharmItem
                || entity.getOffhandItem().getItem() instanceof WildrunnerCharmItem;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("item.tfc_spirits.wildrunner_charm.tooltip")
                .withStyle(ChatFormatting.GRAY));
    }
}
