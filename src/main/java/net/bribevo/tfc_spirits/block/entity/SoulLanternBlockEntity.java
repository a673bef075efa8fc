package net.bribevo.tfc_spirits.block.entity;

import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.bribevo.tfc_spirits.block.SoulLanternBlock;
import net.bribevo.tfc_spirits.registry.ModBlockEntities;
import net.bribevo.tfc_spirits.spirit.SpiritData;
import net.bribevo.tfc_spirits.spirit.SpiritType;

/**
 * Burns spirit essence to keep the lantern lit. Each fed spirit's {@linkplain net.bribevo.tfc_spirits.spirit.SpiritData#essence()
 * essence} adds burn time: light spirits to the bright phase, others to the dim one. Burn time is reconciled
 * against the calendar rather than ticked, and the bright phase burns through before the dim one.
 */
public class SoulLanternBlockEntity extends BlockEntity {

    /** In-game ticks one essence point is worth. */
    public static final long TICKS_PER_ESSENCE = 120000L;
    /** Burn-time cap (bright + dim combined), in essence points. */
    public static final int MAX_ESSENCE = 60;
    /** NBT keys used by {@link #saveToItem} and {@link #loadFromItem}. */
    public static final String TAG_BRIGHT = "BrightTicks";
    public static final String TAG_DIM = "DimTicks";
    /** Calendar tick the counter was last reconciled at. Not part of the item tag. */
    private static final String TAG_LAST_UPDATE = "LastUpdateTick";

    private long brightTicks;
    private long dimTicks;
    private long lastUpdateTick;

    public SoulLanternBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SOUL_LANTERN.get(), pos, state);
    }

    // ── Fuel ────────────────────────────────────────────────────────────

    public long getBrightTicks() {
        return brightTicks;
    }

    public long getDimTicks() {
        return dimTicks;
    }

    public long getRemainingTicks() {
        return brightTicks + dimTicks;
    }

    public boolean hasFuel() {
        return getRemainingTicks() > 0;
    }

    /** True while light-spirit fuel remains — the bright flame burns down before the dim one. */
    public boolean isBright() {
        return brightTicks > 0;
    }

    /** Adds the spirit's essence worth of burn time to the matching phase. Returns false when the spirit
     * carries no essence or when the grant would push the lantern past its cap. */
    public boolean feed(SpiritData spirit) {
        // Example: 3 essence gives 3 * 120000 = 360000 ticks. Zero or negative essence gives no
        // time and is refused.
        long added = spirit.essence() * TICKS_PER_ESSENCE;
        if (added <= 0)
            return false;
        // Burn off elapsed time first so the cap check sees the current tank.
        checkHasRanOut();
        // The cap is 60 * 120000 = 7200000 ticks. A grant that would overshoot is refused whole,
        // never partly added.
        if (getRemainingTicks() + added > MAX_ESSENCE * TICKS_PER_ESSENCE)
            return false;
        if (spirit.type() == SpiritType.LIGHT)
            brightTicks += added;
        else
            dimTicks += added;
        contentsChanged();
        return true;
    }

    /** Re-anchors the bookkeeping clock to the current server calendar tick. */
    public void resetCounter() {
        lastUpdateTick = Calendars.SERVER.getTicks();
        setChanged();
    }

    /** Subtracts the calendar time elapsed since the last reconciliation from a lit lantern's fuel, bright
     * fuel first, and updates the flame state when the fuel runs out or the bright phase ends. */
    public void checkHasRanOut() {
        // Only the server reconciles fuel; client copies keep the last synced counts.
        if (level == null || level.isClientSide())
            return;
        BlockState state = getBlockState();
        // An unlit lantern burns nothing, but its anchor is not moved either, so resetCounter must
        // run when it is relit or the unlit gap is charged.
        if (!state.getValue(SoulLanternBlock.LIT))
            return;
        long now = Calendars.get(level).getTicks();
        long elapsed = now - lastUpdateTick;
        // When no time, or negative time, has passed, fuel and anchor are left as they are.
        if (elapsed <= 0)
            return;
        resetCounter();
        long remaining = elapsed;
        // Example: bright 100, dim 500, elapsed 150 takes 100 from bright and 50 from dim, leaving
        // 0 and 450.
        long fromBright = Math.min(brightTicks, remaining);
        brightTicks -= fromBright;
        remaining -= fromBright;
        // Clamped so elapsed time beyond all remaining fuel leaves dim at zero instead of
        // negative.
        dimTicks = Math.max(0, dimTicks - remaining);
        if (!hasFuel()) {
            level.setBlockAndUpdate(worldPosition,
                    state.setValue(SoulLanternBlock.LIT, false).setValue(SoulLanternBlock.BRIGHT, false));
        } else if (state.getValue(SoulLanternBlock.BRIGHT) != isBright()) {
            // The bright phase burned out — the flame switches to its dim state.
            level.setBlockAndUpdate(worldPosition, state.setValue(SoulLanternBlock.BRIGHT, isBright()));
        }
        // Sent even when the block state is unchanged, so clients receive the reduced tick counts.
        markForSync();
    }

    /** Empties both phases of the tank. */
    public void clear() {
        brightTicks = 0;
        dimTicks = 0;
        contentsChanged();
    }

    private void contentsChanged() {
        setChanged();
        if (level == null || level.isClientSide())
            return;
        BlockState state = getBlockState();
        // Update the flame phase of a lit lantern when its bright state changed.
        if (state.hasProperty(SoulLanternBlock.BRIGHT) && state.getValue(SoulLanternBlock.LIT)
                && state.getValue(SoulLanternBlock.BRIGHT) != isBright())
            level.setBlock(worldPosition, state.setValue(SoulLanternBlock.BRIGHT, isBright()), Block.UPDATE_ALL);
        markForSync();
    }

    private void markForSync() {
        if (level != null && !level.isClientSide())
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    // ── Item capture / restore ──────────────────────────────────────────

    /** Writes both phases to the tag, skipping empty ones. */
    public void saveToItem(CompoundTag tag) {
        // Zero phases are omitted; getLong reads a missing key as 0, so the round trip keeps them
        // at zero.
        if (brightTicks > 0)
            tag.putLong(TAG_BRIGHT, brightTicks);
        if (dimTicks > 0)
            tag.putLong(TAG_DIM, dimTicks);
    }

    /** Restores both phases from the tag and re-anchors the bookkeeping clock. */
    public void loadFromItem(CompoundTag tag) {
        brightTicks = tag.getLong(TAG_BRIGHT);
        dimTicks = tag.getLong(TAG_DIM);
        // Re-anchoring means time the lantern spent as an item is not burned off once it is
        // placed.
        resetCounter();
        contentsChanged();
    }

    /** Whole essence the given tick count represents, rounding a partial point up. */
    public static int essenceOf(long ticks) {
        // Ceiling division: 0 ticks gives 0, 120000 gives 1, 120001 gives 2.
        return (int) ((ticks + TICKS_PER_ESSENCE - 1) / TICKS_PER_ESSENCE);
    }

    // ── Persistence / sync ──────────────────────────────────────────────

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        saveToItem(tag);
        // Only the world save and the client sync carry the anchor; saveToItem leaves it out.
        tag.putLong(TAG_LAST_UPDATE, lastUpdateTick);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        brightTicks = tag.getLong(TAG_BRIGHT);
        dimTicks = tag.getLong(TAG_DIM);
        lastUpdateTick = tag.getLong(TAG_LAST_UPDATE);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }
}
