package net.bribevo.tfc_spirits.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * What counts as a fire source: flint and steel, a fire charge, or one of TFC's
 * fire-starting tools.
 */
public final class FireStarters {
    public static boolean isFireSource(ItemStack stack) {
        // Vanilla items are matched directly. TFC tools are matched by registry id, so no TFC
        // classes are needed.
        if (stack.is(Items.FLINT_AND_STEEL) || stack.is(Items.FIRE_CHARGE)) return true;
        // TFC's tools are matched by registry id.
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (id != null && id.getNamespace().equals("tfc")) {
            String p = id.getPath();
            return p.equals("firestarter") || p.equals("bow_drill") || p.equals("flint_and_pyrite");
        }
        return false;
    }

    /** Use the tool once: a durability hit, or one fire charge outside creative. */
    public static void consume(ItemStack stack, Player player, InteractionHand hand) {
        // Damageable tools lose one durability. A fire charge is not damageable, so one is used up
        // instead, except for creative players.
        if (stack.isDamageableItem()) {
            stack.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND
                    ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        } else if (stack.is(Items.FIRE_CHARGE) && !player.getAbilities().instabuild) {
            stack.shrink(1);
        }
    }

    /**
     * Holds static helpers only.
     */
    private FireStarters() {}
}
