/*
 * Keeps a stack of spirit compound tags for a statue block and exposes the same list through
 * getSpirits and the SpiritContainer getSpiritTags. addSpirit and popSpirit change it
 * last-in-first-out and then call onSpiritsChanged, which marks the entity dirty and, on the
 * server, sends a block update so clients receive the tag built by getUpdateTag. Saving writes
 * copies under "Spirits", and loading replaces the whole list.
 */
package net.bribevo.tfc_spirits.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.bribevo.tfc_spirits.registry.ModBlockEntities;
import net.bribevo.tfc_spirits.spirit.SpiritContainer;

/**
 * Holds up to five spirits, each stored as a compound tag.
 */
public class ShadeStatueBlockEntity extends BlockEntity implements SpiritContainer {

    public static final int MAX_SPIRITS = 5;

    /**
     * Both getters return this live list, so edits made through it skip onSpiritsChanged and are
     * neither marked dirty nor synced unless the caller invokes it.
     */
    private final List<CompoundTag> spirits = new ArrayList<>();

    public ShadeStatueBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SHADE_STATUE_BE.get(), pos, state);
    }

    public List<CompoundTag> getSpirits() {
        return spirits;
    }

    @Override
    public List<CompoundTag> getSpiritTags() {
        return spirits;
    }

    @Override
    public void onSpiritsChanged() {
        setChanged();
        // Only the server sends the update; on the client, or before a level is set, only the
        // dirty flag is raised.
        if (level != null && !level.isClientSide())
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    public boolean isFull() {
        // Uses >= so that a list loaded above the cap, for example six spirits, still counts as
        // full and rejects further additions.
        return spirits.size() >= MAX_SPIRITS;
    }

    /** Adds a copy of the spirit. Returns false (and leaves the statue untouched) if full. */
    public boolean addSpirit(CompoundTag spiritTag) {
        if (isFull())
            return false;
        // Stores a copy so later edits to the caller's tag leave the stored spirit unchanged.
        spirits.add(spiritTag.copy());
        onSpiritsChanged();
        return true;
    }

    /** Pops the most recently added spirit, or returns null if empty. */
    public CompoundTag popSpirit() {
        if (spirits.isEmpty())
            return null;
        // Removes the last index, so spirits added as A then B come back as B then A.
        CompoundTag spirit = spirits.remove(spirits.size() - 1);
        onSpiritsChanged();
        return spirit;
    }

    // ── Persistence / sync ──────────────────────────────────────────────

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ListTag list = new ListTag();
        for (CompoundTag spirit : spirits)
            list.add(spirit.copy());
        tag.put("Spirits", list);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        spirits.clear();
        // A missing key or a list of another type yields an empty
        // list. The cap is not enforced on load.
        ListTag list = tag.getList("Spirits", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++)
            spirits.add(list.getCompound(i));
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the full saved data without metadata, so clients get the whole spirit list.
        return saveWithoutMetadata(registries);
    }
}
