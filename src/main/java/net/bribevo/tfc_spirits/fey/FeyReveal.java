package net.bribevo.tfc_spirits.fey;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

/**
 * How strongly a fair-folk is revealed to a player, and for how long.
 * Players the fair-folk are hostile to get the full reveal; everyone else a
 * faint one.
 */
public final class FeyReveal {
    /** Not revealed. */
    public static final int HIDDEN = 0;
    /** A brief, faint reveal. */
    public static final int FAINT = 1;
    /** A long, full reveal. */
    public static final int FULL = 2;

    /** Faint reveal length, in ticks (≈5s). */
    private static final int FAINT_TICKS = 100;
    /** Full reveal length, in ticks (≈60s). */
    private static final int FULL_TICKS = 1200;

    /** Full reveal if the fair-folk are hostile to the attacker, otherwise faint. */
    public static int levelFor(ServerLevel level, Player attacker) {
        FeyRelations relations = FeyRelations.get(level);
        // Never returns HIDDEN. Hostile means standing of -100 or below.
        return relations.isHostileTo(attacker) ? FULL : FAINT;
    }

    /** Reveal duration in ticks for a given reveal level. */
    public static int ticksFor(int revealLevel) {
        // Any level of 2 or more gives 1200 ticks. HIDDEN and FAINT both give 100.
        return revealLevel >= FULL ? FULL_TICKS : FAINT_TICKS;
    }

    private FeyReveal() {}
}
