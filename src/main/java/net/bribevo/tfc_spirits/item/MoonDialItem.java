/*
 * Lets a creative-mode player move the TFC server calendar forward to the next full moon. use()
 * turns away any player without the creative ability and returns success on the client without
 * acting. On the server it reads the overworld's moon phase, works out how many whole days are
 * left in the eight-phase cycle and skips the calendar by that many days of 24000 ticks. It then
 * plays a sound and reports the number of days passed.
 */
package net.bribevo.tfc_spirits.item;

import java.util.List;

import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Creative-only: winds the TFC calendar on to the next full moon, skipping
 * whole game days.
 */
public class MoonDialItem extends Item {
    // Phases as returned by getMoonPhase(); phase 0 is the full moon.
    private static final int MOON_PHASES = 8;
    private static final int FULL_MOON = 0;

    public MoonDialItem(Properties properties) {
        super(properties.stacksTo(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // instabuild is the creative-mode ability flag. The refusal message is sent only from the
        // server side, while both sides return fail.
        if (!player.getAbilities().instabuild) {
            if (!level.isClientSide()) {
                player.displayClientMessage(Component.literal("The dial will not turn for you.").withStyle(ChatFormatting.GRAY), true);
            }
            return InteractionResultHolder.fail(stack);
        }
        // The client returns success without touching the calendar; the phase check and the skip
        // run only on the server.
        if (level.isClientSide()) return InteractionResultHolder.success(stack);
        if (level instanceof ServerLevel serverLevel) {
            // The phase is always read from the overworld, even when the dial is used in another
            // dimension.
            ServerLevel overworld = serverLevel.getServer().overworld();
            int phase = overworld.getMoonPhase();
            if (phase == FULL_MOON) {
                player.displayClientMessage(Component.literal("The moon is already full.").withStyle(ChatFormatting.AQUA), true);
                return InteractionResultHolder.success(stack);
            }
            // One phase passes per day until the phase wraps back to 0. For example, phase 3 gives
            // 8 - 3 = 5 days, so skipForwardBy receives 5 * 24000 = 120000 ticks.
            long days = (MOON_PHASES - phase);
            Calendars.SERVER.skipForwardBy(days * 24000L);
            // A null player makes the server play the sound to everyone nearby, the user included.
            level.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1.0F, 0.7F);
            player.displayClientMessage(Component.literal("The moon is full: " + days + (days == 1 ? " day passes." : " days pass.")).withStyle(ChatFormatting.AQUA), true);
            return InteractionResultHolder.success(stack);
        }
        // Reached only when a server-side level is not a ServerLevel.
        return InteractionResultHolder.fail(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal("Winds the calendar on to the next full moon").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("Whole days really pass - crops grow, food spoils").withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.literal("Creative only").withStyle(ChatFormatting.DARK_PURPLE));
    }
}
