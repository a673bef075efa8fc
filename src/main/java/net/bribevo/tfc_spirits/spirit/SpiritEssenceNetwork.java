/*
 * Pools the essence of spirits stored in SpiritContainer block entities within RADIUS blocks of a
 * position, or in a single container, and spends it by type. collect reads every container's tags
 * into Held entries that remember the container and list index. totals and total sum those
 * entries, and consume passes them to drain. drain edits the containers' tag lists in place and
 * notifies each container through onSpiritsChanged.
 */
package net.bribevo.tfc_spirits.spirit;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class SpiritEssenceNetwork {

    /**
     * The scan covers a cube 2 × 4 + 1 = 9 blocks wide on each axis, which is 729 positions per
     * call.
     */
    public static final int RADIUS = 4;

    private record Held(SpiritContainer container, int index, SpiritData data) {}

    private static List<Held> collect(BlockGetter level, BlockPos origin) {
        List<Held> held = new ArrayList<>();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                    cursor.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    BlockEntity be = level.getBlockEntity(cursor);
                    if (!(be instanceof SpiritContainer container)) continue;
                    List<CompoundTag> tags = container.getSpiritTags();
                    for (int i = 0; i < tags.size(); i++) {
                        // Tags that fromTag cannot read are skipped but still use up their index,
                        // so each stored index points at the tag it came from.
                        SpiritData data = SpiritData.fromTag(tags.get(i));
                        if (data != null) held.add(new Held(container, i, data));
                    }
                }
            }
        }
        return held;
    }

    public static Map<SpiritType, Integer> totals(BlockGetter level, BlockPos origin) {
        Map<SpiritType, Integer> totals = new EnumMap<>(SpiritType.class);
        // Every type starts at zero, so callers get an entry for each type even when no spirits
        // are nearby.
        for (SpiritType type : SpiritType.values()) totals.put(type, 0);
        for (Held h : collect(level, origin)) {
            totals.merge(h.data().type(), h.data().essence(), Integer::sum);
        }
        return totals;
    }

    public static int total(BlockGetter level, BlockPos origin, SpiritType type) {
        int sum = 0;
        for (Held h : collect(level, origin)) {
            if (h.data().type() == type) sum += h.data().essence();
        }
        return sum;
    }

    public static boolean consume(BlockGetter level, BlockPos origin, SpiritType type, int amount) {
        return drain(collect(level, origin), type, amount);
    }

    public static boolean consume(SpiritContainer container, SpiritType type, int amount) {
        List<Held> held = new ArrayList<>();
        List<CompoundTag> tags = container.getSpiritTags();
        for (int i = 0; i < tags.size(); i++) {
            SpiritData data = SpiritData.fromTag(tags.get(i));
            if (data != null) held.add(new Held(container, i, data));
        }
        return drain(held, type, amount);
    }

    private static boolean drain(List<Held> held, SpiritType type, int amount) {
        // A zero or negative amount succeeds without touching any container; a shortfall below
        // returns false, also without changing anything.
        if (amount <= 0) return true;

        List<Held> candidates = new ArrayList<>();
        int available = 0;
        for (Held h : held) {
            if (h.data().type() == type) {
                candidates.add(h);
                available += h.data().essence();
            }
        }
        if (available < amount) return false;

        // Use up the smallest spirits first; the last one is only partly drained.
        candidates.sort((a, b) -> Integer.compare(a.data().essence(), b.data().essence()));

        List<Held> drained = new ArrayList<>();
        Held partial = null;
        int remaining = amount;
        for (Held h : candidates) {
            if (remaining <= 0) break;
            // A spirit whose essence fits exactly is removed whole; zero-essence spirits sort
            // first and are removed while any amount is still needed.
            if (h.data().essence() <= remaining) {
                remaining -= h.data().essence();
                drained.add(h);
            } else {
                partial = h;
                remaining = 0;
            }
        }

        if (partial != null) {
            SpiritData data = partial.data();
            // Worked case: an amount of 12 with spirits of 2, 5 and 10 drains the 2 and the 5,
            // leaving 5 still needed, so the 10 is fractured down to 10 - 5 = 5.
            int leftover = data.essence() - stillNeeded(amount, drained);
            // The partial spirit is rewritten before any removal so that its recorded index is
            // still valid; the change only sticks because getSpiritTags must return the
            // container's live, modifiable list.
            partial.container().getSpiritTags().set(partial.index(), data.fracture(leftover).toTag());
            partial.container().onSpiritsChanged();
        }

        // Remove from the highest index down so earlier indices stay valid.
        drained.sort((a, b) -> Integer.compare(b.index(), a.index()));
        for (Held h : drained) {
            h.container().getSpiritTags().remove(h.index());
            h.container().onSpiritsChanged();
        }
        return true;
    }

    private static int stillNeeded(int amount, List<Held> drained) {
        int spent = 0;
        for (Held h : drained) spent += h.data().essence();
        return amount - spent;
    }

    private SpiritEssenceNetwork() {}
}
