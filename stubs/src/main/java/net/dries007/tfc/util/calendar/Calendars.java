package net.dries007.tfc.util.calendar;

import net.minecraft.world.level.LevelAccessor;

/** Stand-in for TerraFirmaCraft's Calendars (host code, not rebuilt here): the one calendar of the running game. */
public final class Calendars {
    public static final Calendar SERVER = new Calendar();

    /** The calendar a level reads: client and server share one process here, so both read the server's. */
    public static Calendar get(LevelAccessor level) {
        return SERVER;
    }

    private Calendars() {}
}
