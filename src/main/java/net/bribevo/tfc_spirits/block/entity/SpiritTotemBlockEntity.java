/*
 * Keeps a stack of at most five spirit tags and a straw flag for a totem block, saves both to NBT
 * and mirrors them to clients. addSpirit pushes a copy and popSpirit takes the newest entry. Both
 * then call onSpiritsChanged, which marks the entity dirty and, on the server only, sends a block
 * update so clients pull getUpdateTag. getSpirits and getSpiritTags hand out the live list, so
 * edits made through it are neither saved nor synced until onSpiritsChanged runs. loadAdditional
 * also reads saves whose spirits are plain strings.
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
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.bribevo.tfc_spirits.registry.ModBlockEntities;
import net.bribevo.tfc_spirits.spirit.SpiritContainer;

public class SpiritTotemBlockEntity extends BlockEntity implements SpiritContainer {
    /**
     * Ordered oldest first, so the last element is the one popSpirit returns; the cap of five is
     * checked only in addSpirit, and loadAdditional takes whatever count the saved list holds.
     */
    private final List<CompoundTag> spirits = new ArrayList<>();
    private boolean hasStraw = false;

    public SpiritTotemBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SPIRIT_TOTEM_BE.get(), pos, state);
    }

    public List<CompoundTag> getSpirits() {
        // The live list, not a copy.
        return this.spirits;
    }

    @Override
    public List<CompoundTag> getSpiritTags() {
        return this.spirits;
    }

    @Override
    public void onSpiritsChanged() {
        setChanged();
        // UPDATE_ALL both notifies neighbours and sends the new state to clients, which then read
        // getUpdateTag.
        if (this.level != null && !this.level.isClientSide()) {
            this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
        }
    }

    public boolean hasStraw() {
        return this.hasStraw;
    }

    public void setStraw(boolean hasStraw) {
        // Unlike onSpiritsChanged, this sends the block update without checking which side it runs
        // on.
        this.hasStraw = hasStraw;
        setChanged();
        if (this.level != null) {
            this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
        }
    }

    public boolean addSpirit(CompoundTag spiritTag) {
        // A full totem returns false and leaves the list untouched; the stored copy keeps later
        // edits to the caller's tag from reaching the totem.
        if (this.spirits.size() >= 5) return false;
        this.spirits.add(spiritTag.copy());
        onSpiritsChanged();
        return true;
    }

    public CompoundTag popSpirit() {
        // An empty stack returns null and sends no update.
        if (this.spirits.isEmpty()) return null;
        CompoundTag spirit = this.spirits.remove(this.spirits.size() - 1);
        onSpiritsChanged();
        return spirit;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putBoolean("HasStraw", this.hasStraw);
        ListTag list = new ListTag();
        for (CompoundTag spirit : this.spirits) {
            // Copies keep the written list from sharing tag objects with the live one.
            list.add(spirit.copy());
        }
        tag.put("Spirits", list);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        this.hasStraw = tag.getBoolean("HasStraw");
        // Clearing first makes a reload replace the stack rather than append to it.
        this.spirits.clear();
        // getList returns an empty list when the stored list's element type differs, so a compound
        // list fills this loop and a string list fills the legacy loop below, never both.
        ListTag list = tag.getList("Spirits", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            this.spirits.add(list.getCompound(i));
        }
        // Migrate older saves where each captured spirit was stored as a bare name string.
        ListTag legacy = tag.getList("Spirits", Tag.TAG_STRING);
        for (int i = 0; i < legacy.size(); i++) {
            CompoundTag spirit = new CompoundTag();
            spirit.putString("SpiritName", legacy.getString(i));
            this.spirits.add(spirit);
        }
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the tag built by getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // A full save without id and position, so clients receive both the straw flag and every
        // spirit.
        return saveWithoutMetadata(registries);
    }
}
