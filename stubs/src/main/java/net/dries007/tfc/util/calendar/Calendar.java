package net.dries007.tfc.util.calendar;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/** Stand-in for TerraFirmaCraft's calendar: calendar ticks counted by the server tick, in days of 24000 ticks, skippable. */
public final class Calendar {
    public static final long TICKS_IN_DAY = 24000L;

    private MinecraftServer server;
    private long ticks;

    /** A new server starts its calendar at tick 0, in step with its overworld's day. */
    public void start(MinecraftServer server) {
        this.server = server;
        this.ticks = 0;
    }

    public void tick(MinecraftServer server) {
        this.server = server;
        ticks++;
    }

    public long getTicks() {
        return ticks;
    }

    public long getTotalCalendarDays() {
        return Math.floorDiv(ticks, TICKS_IN_DAY);
    }

    /** Moves the calendar on; the overworld's day time (and with it the moon) moves by the same amount. */
    public void skipForwardBy(long ticks) {
        this.ticks += ticks;
        if (server != null) {
            ServerLevel overworld = server.overworld();
            overworld.setDayTime(overworld.getDayTime() + ticks);
        }
    }
}
