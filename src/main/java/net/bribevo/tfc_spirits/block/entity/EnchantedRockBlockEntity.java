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
import net.bribevo.tfc_spirits.spirit.SpiritData;
import net.bribevo.tfc_spirits.spirit.SpiritType;

/**
 * Holds the spirit behind an enchanted rock: one fey spirit of full essence, seeded by
 * {@link #fillIfEmpty()}. When its spirits are gone, the block is destroyed.
 */
public class EnchantedRockBlockEntity extends BlockEntity implements SpiritContainer {
    /** Essence of the spirit a fresh rock is seeded with. */
    public static final int FULL_ESSENCE = 20;

    private static final String SPIRIT_NAME = "Enchanted Rock";

    /**
     * Raw spirit tags. getSpiritTags hands out this live list, so callers that edit it must call
     * onSpiritsChanged.
     */
    private final List<CompoundTag> spirits = new ArrayList<>();

    public EnchantedRockBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ENCHANTED_ROCK_BE.get(), pos, state);
    }

    /** Seeds the rock with its full-essence spirit — does nothing once inhabited. */
    public void fillIfEmpty() {
        if (spirits.isEmpty()) {
            spirits.add(new SpiritData(SPIRIT_NAME, null, SpiritType.FEY, FULL_ESSENCE, true).toTag());
            // Runs only after the spirit is added, so seeding never triggers the destroy branch.
            onSpiritsChanged();
        }
    }

    /** Sum of the essence of every spirit inside ({@link #FULL_ESSENCE} for a fresh rock). */
    public int essence() {
        int total = 0;
        for (CompoundTag tag : spirits) {
            // Tags that SpiritData.fromTag turns into null add nothing to the total.
            SpiritData data = SpiritData.fromTag(tag);
            if (data != null) {
                total += data.essence();
            }
        }
        return total;
    }

    /** Copies of the inhabitants as a {@code Spirits} list. */
    public ListTag spiritsForItem() {
        ListTag list = new ListTag();
        for (CompoundTag spirit : spirits) {
            list.add(spirit.copy());
        }
        return list;
    }

    @Override
    public List<CompoundTag> getSpiritTags() {
        // The live list, not a copy: changes land directly in the rock.
        return spirits;
    }

    @Override
    public int capacity() {
        // Room for a single spirit.
        return 1;
    }

    /** When every spirit is gone, the rock is destroyed. */
    @Override
    public void onSpiritsChanged() {
        // Marked dirty on both sides; only the server destroys the block or pushes updates.
        setChanged();
        if (level == null || level.isClientSide()) {
            return;
        }
        if (spirits.isEmpty()) {
            // Removes the block without dropping anything.
            level.destroyBlock(worldPosition, false);
        } else {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Saves copies, so the written tag shares no compounds with the live list.
        tag.put("Spirits", spiritsForItem());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Clearing first makes a reload or client update replace the list rather than append to
        // it.
        spirits.clear();
        // A missing key gives an empty list. Loading an empty rock does not destroy it, because
        // onSpiritsChanged is not called here.
        ListTag list = tag.getList("Spirits", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            spirits.add(list.getCompound(i));
        }
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The full save tag goes to clients, so the client copy carries the spirits.
        return saveWithoutMetadata(registries);
    }
}
