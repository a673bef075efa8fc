/*
 * Seven gods, one for each weekday of the TFC calendar, each with a rock name, a height, an
 * optional secondary SpiritType and an optional custom model name. weekdayOf turns the calendar's
 * total day count into a weekday, which isTheirDay compares against and ofToday indexes by. The
 * translation helpers build their keys from the serialized name.
 */
package net.bribevo.tfc_spirits.spirit;

import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

import org.jetbrains.annotations.Nullable;

public enum God implements StringRepresentable {

    /**
     * ofToday indexes values() by weekday, so the declaration order must keep each constant's
     * weekday equal to its ordinal, 0 through 6.
     */
    ESRET    ("esret",    0, "chalk",     3, SpiritType.FEY,  "statue_harvest"),
    ARGON    ("argon",    1, "gabbro",    3, SpiritType.TROLL,      "statue_warrior"),
    MALDOR    ("maldor",    2, "basalt",    3, SpiritType.TROLL, "statue_blacksmith"),
    TYPHON   ("typhon",   3, "slate",     3, SpiritType.DARK, "statue_water"),
    VENUSIA    ("venusia",    4, "marble",  3, SpiritType.FEY,   "statue_fertility"),
    NESSUS    ("nessus",    5, "shale",     3, SpiritType.DARK,      "statue_death"),
    /**
     * GWANADOR has no secondary spirit type, so callers of getSecondary must handle null.
     */
    GWANADOR    ("gwanador",    6, "quartzite", 3, null,           "statue_king");

    private final String  name;
    private final int     weekday;
    private final String rock;
    private final int     height;
    @Nullable
    private final SpiritType secondary;
    @Nullable
    private final String  customModel;

    God(String name, int weekday, String rock, int height,
        @Nullable SpiritType secondary, @Nullable String customModel) {
        this.name     = name;
        this.weekday  = weekday;
        this.rock = rock;
        this.height   = height;
        this.secondary = secondary;
        this.customModel = customModel;
    }

    @Override public String getSerializedName() { return name; }

    public int    getWeekday() { return weekday; }
    public String getRock() { return rock; }
    public int    getHeight()  { return height; }

    @Nullable
    public SpiritType getSecondary() { return secondary; }

    /** True if this god has a custom model. */
    public boolean hasCustomModel() { return customModel != null; }

    /** The name of the custom model, if any. */
    @Nullable
    public String getCustomModel() { return customModel; }

    /** Translated god name shown in UI. */
    public Component getDisplayName() {
        return Component.translatable("god.tfc_spirits." + name);
    }

    /** Translated title of the god. */
    public Component getTitle() {
        return Component.translatable("god.tfc_spirits." + name + ".title");
    }

    /** Translated domain of the god. */
    public Component getDomain() {
        return Component.translatable("god.tfc_spirits." + name + ".domain");
    }

    /** Localised name of the day. */
    public Component getDayName() {
        // The day key uses the weekday number, not the god's name, giving keys day.tfc_spirits.0
        // through day.tfc_spirits.6.
        return Component.translatable("day.tfc_spirits." + weekday);
    }

    /** The god-essence name for this god. */
    public Component getEssenceName() {
        // Passes the translated god name as the argument of the god_essence key;
        // SpiritData.godEssence resolves the result to a plain string when it names a god-essence
        // spirit.
        return Component.translatable("spirit.tfc_spirits.god_essence", getDisplayName());
    }

    public static long dayNumber(LevelAccessor level) {
        return Calendars.get(level).getTotalCalendarDays();
    }

    public static int weekdayOf(LevelAccessor level) {
        // floorMod keeps the result in 0..6 even for a negative day count: day 10 gives 3
        // (TYPHON), and day -1 gives 6 (GWANADOR).
        return (int) Math.floorMod(dayNumber(level), 7L);
    }

    public boolean isTheirDay(Level level) {
        return weekdayOf(level) == weekday;
    }

    public static God ofToday(Level level) {
        return values()[weekdayOf(level)];
    }

    @Nullable
    public static God byName(String name) {
        for (God god : values()) {
            if (god.name.equalsIgnoreCase(name)) {
                return god;
            }
        }
        return null;
    }
}
