/*
 * Tells a server player how the fey regard them. It reads their standing from FeyRelations for
 * their level, picks a translation key and colour by band, and sends an italic system message
 * followed by the raw number in dark grey.
 */
package net.bribevo.tfc_spirits.fey;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Player-facing vocabulary for the fey's disposition. */
public final class FeyStanding {

    /** Standing at which the fey count the player as trusted. */
    private static final int TRUSTED = 120;

    /** Report how the fey feel about this wanderer. */
    public static void report(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        int standing = FeyRelations.get(level).getStanding(player);

        final String key;
        final ChatFormatting colour;
        // Bands are tested top-down: -100 or less is wrathful, -99 to -50 resentful, -49 to -1
        // uneasy, 0 indifferent, 1 to 119 warming, and 120 or more trusted. For example, -50 fails
        // the first test and reads resentful.
        if (standing <= -100) {
            key = "message.tfc_spirits.standing.wrathful";
            colour = ChatFormatting.RED;
        } else if (standing <= -50) {
            key = "message.tfc_spirits.standing.resentful";
            colour = ChatFormatting.GOLD;
        } else if (standing < 0) {
            key = "message.tfc_spirits.standing.uneasy";
            colour = ChatFormatting.YELLOW;
        } else if (standing == 0) {
            key = "message.tfc_spirits.standing.indifferent";
            colour = ChatFormatting.GRAY;
        } else if (standing < TRUSTED) {
            key = "message.tfc_spirits.standing.warming";
            colour = ChatFormatting.DARK_GREEN;
        } else {
            key = "message.tfc_spirits.standing.trusted";
            colour = ChatFormatting.GREEN;
        }

        // The number is appended as, e.g., " (-50)", so the player sees the exact value behind the
        // band.
        player.sendSystemMessage(Component.translatable(key).withStyle(colour, ChatFormatting.ITALIC)
                .append(Component.literal(" (" + standing + ")").withStyle(ChatFormatting.DARK_GRAY)));
    }

    private FeyStanding() {}
}
