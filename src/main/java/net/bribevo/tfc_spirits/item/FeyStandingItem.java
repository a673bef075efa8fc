package net.bribevo.tfc_spirits.item;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.bribevo.tfc_spirits.fey.FeyRelations;
import net.bribevo.tfc_spirits.fey.FeyStanding;

/** A token that shifts the user's fey standing by a fixed amount and reports the result. */
public class FeyStandingItem extends Item {
    /** Positive for the favor token, negative for the ire token. */
    private final int amount;

    public FeyStandingItem(Properties properties, int amount) {
        super(properties);
        this.amount = amount;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (player instanceof ServerPlayer serverPlayer) {
            // Crossing into hostility is announced the same way as a fey offence.
            if (FeyRelations.get(serverPlayer.serverLevel()).adjust(player, amount)) {
                player.sendSystemMessage(Component.translatable("message.tfc_spirits.fey_wrath")
                        .withStyle(ChatFormatting.DARK_GREEN, ChatFormatting.ITALIC));
            }
            FeyStanding.report(serverPlayer);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }
}
