package net.bribevo.tfc_spirits.fey;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-level record of pending offerings: positions where an offering is
 * currently being considered, with when it started and who made it.
 */
public class FeyOfferings extends SavedData {
    /**
     * Saved-data name. Changing it leaves previously saved offerings unread.
     */
    private static final String NAME = "tfc_spirits_fey_offerings";

    /** How long an offering is considered, in ticks. */
    public static final int CONSIDER_TICKS = 200;

    /** A pending offering: when it was started, and by whom. */
    public record Offering(long startedAt, UUID claimant) {}

    /**
     * Keyed by BlockPos.asLong, so at most one pending offering per block position.
     */
    private final Map<Long, Offering> offerings = new HashMap<>();

    private static final SavedData.Factory<FeyOfferings> FACTORY =
            new SavedData.Factory<>(FeyOfferings::new, FeyOfferings::load, null);

    public static FeyOfferings get(ServerLevel level) {
        // Stored per level, unlike FeyRelations, so each dimension keeps its own offerings.
        return level.getDataStorage().computeIfAbsent(FACTORY, NAME);
    }

    public Map<Long, Offering> all() {
        // Returns the backing map itself. Edits made through it do not call setDirty.
        return offerings;
    }

    /** Whether an offering is already pending at this spot. */
    public boolean isPending(BlockPos pos) {
        return offerings.containsKey(pos.asLong());
    }

    /** Starts an offering at the spot, remembering the time and claimant.
     *  No-op when one is already pending there. */
    public void begin(BlockPos pos, long gameTime, UUID claimant) {
        // An existing offering keeps its original start time and claimant. Only a new entry marks
        // the data dirty.
        if (offerings.putIfAbsent(pos.asLong(), new Offering(gameTime, claimant)) == null) {
            setDirty();
        }
    }

    /** Removes the pending offering at the spot, if any. */
    public void forget(BlockPos pos) {
        if (offerings.remove(pos.asLong()) != null) {
            setDirty();
        }
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        offerings.forEach((pos, offering) -> {
            CompoundTag entry = new CompoundTag();
            entry.putLong("Pos", pos);
            entry.putLong("StartedAt", offering.startedAt());
            entry.putUUID("Claimant", offering.claimant());
            list.add(entry);
        });
        tag.put("Offerings", list);
        return tag;
    }

    public static FeyOfferings load(CompoundTag tag, HolderLookup.Provider registries) {
        FeyOfferings data = new FeyOfferings();
        // A missing list reads as empty, giving no pending offerings.
        ListTag list = tag.getList("Offerings", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            // Entries without a claimant are dropped
            if (!entry.hasUUID("Claimant")) {
                continue;
            }
            // Pos is the packed long written by save, matching the map key.
            data.offerings.put(entry.getLong("Pos"),
                    new Offering(entry.getLong("StartedAt"), entry.getUUID("Claimant")));
        }
        return data;
    }
}
