package net.bribevo.tfc_spirits.fey;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The fair-folk's collective standing with each player. One ledger shared
 * across all dimensions.
 *
 * <p>Persisted on the overworld's data storage. Zero is neutral, negative is
 * ill will, and positive is friendship.
 */
public class FeyRelations extends SavedData {
    private static final String NAME = "tfc_spirits_fey_relations";

    public static final int NEUTRAL = 0;
    /** At or below this the fair-folk are hostile. */
    public static final int ATTACK_THRESHOLD = -100;
    /** At or below this a dryad may be roused against you. */
    public static final int DRYAD_THRESHOLD = -200;
    /** Lowest possible standing. */
    public static final int MIN_STANDING = -400;
    /** Highest possible standing. */
    public static final int MAX_STANDING = 400;
    /** Ill will recovered per decay pass. */
    public static final int DECAY_PER_INTERVAL = 1;

    /**
     * A missing entry means neutral, and decayAll removes entries that return to zero.
     */
    private final Map<UUID, Integer> standing = new HashMap<>();

    private static final SavedData.Factory<FeyRelations> FACTORY =
            new SavedData.Factory<>(FeyRelations::new, FeyRelations::load, null);
    /** At or above this the fair-folk count the player as a friend. */
    public static final int FRIEND_THRESHOLD = 120;

    /**
     * Every dimension resolves to the same overworld instance, whichever level is passed in.
     */
    public static FeyRelations get(ServerLevel level) {
        // Always anchor to the overworld so the ledger is one shared thing
        // regardless of which dimension's tick happens to touch it.
        ServerLevel overworld = level.getServer().overworld();
        return overworld.getDataStorage().computeIfAbsent(FACTORY, NAME);
    }

    /** Current standing toward a player; zero is neutral. */
    public int getStanding(Player player) {
        return standing.getOrDefault(player.getUUID(), NEUTRAL);
    }

    /** Whether this player's standing has fallen to hostility. */
    public boolean isHostileTo(Player player) {
        return getStanding(player) <= ATTACK_THRESHOLD;
    }

    /** Whether the fair-folk count this player as a friend. */
    public boolean isFriendOf(Player player) {
        return getStanding(player) >= FRIEND_THRESHOLD;
    }

    /** Whether standing is low enough to rouse a dryad. */
    public boolean provokesDryad(Player player) {
        return getStanding(player) <= DRYAD_THRESHOLD;
    }

    /**
     * Shifts a player's standing, clamped to the allowed range.
     * Returns {@code true} only when standing <em>crosses into</em> hostility,
     * {@code false} otherwise, including when already hostile.
     */
    public boolean adjust(Player player, int delta) {
        int before = getStanding(player);
        // Clamped to [-400, 400]. For example, -390 plus -40 stores -400.
        int after = Math.max(MIN_STANDING, Math.min(MAX_STANDING, before + delta));
        standing.put(player.getUUID(), after);
        // Marked dirty even when clamping leaves the value unchanged.
        setDirty();
        // Already at -104, a further -8 returns false, so the hostility message fires once per
        // crossing.
        return before > ATTACK_THRESHOLD && after <= ATTACK_THRESHOLD;
    }

    /** Moves every negative standing one step back toward neutral; positive
     *  standing is left unchanged and neutral entries are dropped. */
    public void decayAll() {
        // An empty ledger is left untouched and not marked dirty.
        if (standing.isEmpty()) {
            return;
        }
        // Negative values rise by one but never past zero. For example, -1 becomes 0 and -5
        // becomes -4; positive values keep their friendship.
        standing.replaceAll((id, value) -> value < 0 ? Math.min(0, value + DECAY_PER_INTERVAL) : value);
        // Drops every zero, including entries that adjust left at exactly zero.
        standing.values().removeIf(value -> value == 0);
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        standing.forEach((id, value) -> {
            CompoundTag entry = new CompoundTag();
            entry.putUUID("Player", id);
            entry.putInt("Standing", value);
            list.add(entry);
        });
        tag.put("Standing", list);
        return tag;
    }

    public static FeyRelations load(CompoundTag tag, HolderLookup.Provider registries) {
        FeyRelations data = new FeyRelations();
        ListTag list = tag.getList("Standing", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            if (entry.hasUUID("Player")) {
                data.standing.put(entry.getUUID("Player"), entry.getInt("Standing"));
            }
        }
        // Older "Anger" entries are read as inverted standing, without
        // overwriting an existing standing entry.
        ListTag legacy = tag.getList("Anger", Tag.TAG_COMPOUND);
        for (int i = 0; i < legacy.size(); i++) {
            CompoundTag entry = legacy.getCompound(i);
            if (entry.hasUUID("Player")) {
                // Legacy anger is negated as stored, so an Anger of 150 becomes -150, without
                // clamping. A Standing entry for the same player wins.
                data.standing.putIfAbsent(entry.getUUID("Player"), -entry.getInt("Anger"));
            }
        }
        return data;
    }
}
