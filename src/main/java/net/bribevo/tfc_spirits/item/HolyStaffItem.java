package net.bribevo.tfc_spirits.item;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.bribevo.tfc_spirits.block.entity.GodStatueBlockEntity;
import net.bribevo.tfc_spirits.registry.ModEntities;
import net.bribevo.tfc_spirits.spirit.SpiritEssenceNetwork;
import net.bribevo.tfc_spirits.spirit.SpiritType;

/**
 * A staff charged with light essence drawn from a god statue's spirit network.
 * The charge is kept as a "Charged" flag in the stack's custom data.
 */
public class HolyStaffItem extends Item {
    /** Light essence taken from the network for one charge. */
    public static final int CHARGE_COST = 100;

    private static final String TAG_CHARGED = "Charged";

    public HolyStaffItem(Properties properties) {
        super(properties.stacksTo(1));
    }

    /**
     * Whether the staff currently holds a charge. Staves that are always
     * charged always count.
     */
    public static boolean isCharged(ItemStack staff) {
        // Subclasses that override alwaysCharged() count as charged whatever the tag says. Stacks
        // of other items fall through to the tag read.
        if (staff.getItem() instanceof HolyStaffItem staffItem && staffItem.alwaysCharged()) return true;
        // A missing key reads as false, so a fresh staff is uncharged.
        return SpiritSealItem.tagOf(staff).getBoolean(TAG_CHARGED);
    }

    /** True for staves that never need charging. */
    protected boolean alwaysCharged() {
        return false;
    }

    private static void setCharged(ItemStack staff, boolean charged) {
        CustomData.update(DataComponents.CUSTOM_DATA, staff, tag -> {
            if (charged) {
                tag.putBoolean(TAG_CHARGED, true);
            } else {
                // The key is removed rather than set to false, so a spent staff carries the same
                // tag as a new one.
                tag.remove(TAG_CHARGED);
            }
        });
    }

    /**
     * Whether the stack gives off light: it is charged, or it holds a wisp or
     * constellation spirit.
     */
    public static boolean isLightSource(ItemStack staff) {
        return isCharged(staff)
                || SpiritSealItem.containsSpirit(staff, ModEntities.WISP.get())
                || SpiritSealItem.containsSpirit(staff, ModEntities.CONSTELLATION.get());
    }

    /**
     * Uses up the charge. Staves that are always charged keep it; any other
     * stack is treated as a seal and emptied.
     */
    public static void spend(ItemStack staff) {
        if (staff.getItem() instanceof HolyStaffItem holyStaffItem) {
            // Always-charged staves make spend() a no-op and keep their charge.
            if (!holyStaffItem.alwaysCharged()) setCharged(staff, false);
        } else {
            // A non-staff light source, such as a seal holding a wisp, pays by losing its spirit.
            SpiritSealItem.emptySeal(staff);
        }
    }

    /**
     * Charges the staff by taking {@link #CHARGE_COST} light essence from the
     * statue's network. Returns false when the staff is already charged or the
     * network cannot supply enough light.
     */
    public static boolean tryCharge(ItemStack staff, GodStatueBlockEntity statue) {
        // Checked before consume() so no essence is drawn for a staff that is already charged.
        // Always-charged staves never pay.
        if (isCharged(staff)) return false;
        if (!SpiritEssenceNetwork.consume(statue, SpiritType.LIGHT, CHARGE_COST)) return false;
        // The flag is set only after the network has actually paid CHARGE_COST.
        setCharged(staff, true);
        return true;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return isCharged(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable(isCharged(stack)
                ? "item.tfc_spirits.holy_staff.charged"
                : "item.tfc_spirits.holy_staff.uncharged"));
    }
}
