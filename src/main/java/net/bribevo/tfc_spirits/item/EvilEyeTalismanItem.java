/*
 * Wards the player against six harmful effects through a static player-tick listener rather than
 * an item callback. Each server tick after the player's update, heldIn finds a talisman in the
 * main hand, else the off hand. Every warded effect the player has is removed, a sound plays and
 * the talisman loses one point of durability. The loop stops as soon as the talisman breaks.
 */
package net.bribevo.tfc_spirits.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * The evil-eye talisman: held in either hand, it strips a fixed set of harmful
 * effects from the player, using up one point of durability per removal.
 */
@EventBusSubscriber(modid = "tfc_spirits")
public class EvilEyeTalismanItem extends Item {
    /**
     * Checked in this order each tick, which decides which effects are still removed when the
     * talisman breaks partway through.
     */
    private static final Holder<MobEffect>[] WARDED_AGAINST = new Holder[]{
            MobEffects.WITHER, MobEffects.WEAKNESS, MobEffects.MOVEMENT_SLOWDOWN,
            MobEffects.CONFUSION, MobEffects.BLINDNESS, MobEffects.DIG_SLOWDOWN};

    public EvilEyeTalismanItem(Properties properties) {
        // Forces a stack size of one and 16 durability, so one talisman removes at most 16 effects
        // in all.
        super(properties.stacksTo(1).durability(16));
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Runs only on the server, so effect removal and durability loss happen once, not again on
        // the client.
        if (player.level().isClientSide()) return;
        InteractionHand hand = heldIn(player);
        // With no talisman in either hand the tick does nothing.
        if (hand == null) return;
        ItemStack stack = player.getItemInHand(hand);
        // Each effect removed in the same tick costs its own point, so wither plus blindness
        // together cost 2.
        for (Holder<MobEffect> effect : WARDED_AGAINST) {
            if (!player.hasEffect(effect)) continue;
            player.removeEffect(effect);
            // The null player argument makes the server send the sound to everyone nearby, the
            // holder included.
            player.level().playSound(null, player.blockPosition(), SoundEvents.EVOKER_CAST_SPELL,
                    SoundSource.PLAYERS, 0.4f, 1.8f);
            stack.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND
                    ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            // After the break the rest of the effects are left in place for this tick.
            if (stack.isEmpty()) return; // the talisman broke
        }
    }

    @Nullable
    private static InteractionHand heldIn(Player player) {
        // The main hand wins, so with talismans in both hands only the main-hand one is used and
        // worn down.
        if (player.getMainHandItem().getItem() instanceof EvilEyeTalismanItem) return InteractionHand.MAIN_HAND;
        if (player.getOffhandItem().getItem() instanceof EvilEyeTalismanItem) return InteractionHand.OFF_HAND;
        return null;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip,
                                TooltipFlag flag) {
        tooltip.add(Component.translatable("item.tfc_spirits.evil_eye_talisman.tooltip")
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }
}
