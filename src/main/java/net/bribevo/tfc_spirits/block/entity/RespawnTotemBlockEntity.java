package net.bribevo.tfc_spirits.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.bribevo.tfc_spirits.block.RespawnTotemBlock;
import net.bribevo.tfc_spirits.block.TotemSeal;
import net.bribevo.tfc_spirits.item.SpiritSealItem;
import net.bribevo.tfc_spirits.registry.ModBlockEntities;

/** Stores the food offering and the {@link net.bribevo.tfc_spirits.item.SpiritSealItem Spirit Seal}
 *  placed on the totem. The totem is charged when it holds both and the seal still carries a spirit. */
public class RespawnTotemBlockEntity extends BlockEntity {

    /**
     * Empty stacks are never written under these keys, so a missing key means that slot is empty.
     */
    private static final String TAG_FOOD = "Food";
    private static final String TAG_SEAL = "Seal";

    private ItemStack food = ItemStack.EMPTY;
    private ItemStack seal = ItemStack.EMPTY;

    public RespawnTotemBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RESPAWN_TOTEM_BE.get(), pos, state);
    }

    // ── Contents ────────────────────────────────────────────────────────

    public ItemStack getFood() {
        return food;
    }

    public ItemStack getSeal() {
        return seal;
    }

    public void setFood(ItemStack stack) {
        this.food = stack;
        contentsChanged();
    }

    public void setSeal(ItemStack stack) {
        this.seal = stack;
        contentsChanged();
    }

    /** A Spirit Seal is present and still carries a spirit. */
    public boolean hasSpirit() {
        return !seal.isEmpty() && SpiritSealItem.isFilled(seal);
    }

    /** Whether the totem currently holds the full charge — an offering plus a filled seal. */
    public boolean isCharged() {
        return !food.isEmpty() && hasSpirit();
    }

    /** Spends the charge: clears the food offering, empties the seal and updates the block state. */
    public void spend() {
        food = ItemStack.EMPTY;
        // The seal stays on the totem and only loses its spirit, so getSeal stays non-empty while
        // hasSpirit turns false.
        if (!seal.isEmpty())
            SpiritSealItem.emptySeal(seal);
        contentsChanged();
    }

    /** Takes everything off the totem and leaves it uncharged. Returns whatever was stored. */
    public List<ItemStack> unload() {
        List<ItemStack> taken = new ArrayList<>(2);
        // The list holds the seal first, then the food, at most two entries; it is empty when
        // nothing was stored.
        if (!seal.isEmpty()) {
            taken.add(seal);
            seal = ItemStack.EMPTY;
        }
        if (!food.isEmpty()) {
            taken.add(food);
            food = ItemStack.EMPTY;
        }
        if (!taken.isEmpty())
            contentsChanged();
        return taken;
    }

    private void contentsChanged() {
        setChanged();
        // Before the block entity is placed in a level, only the dirty flag is set.
        if (level == null)
            return;
        BlockState state = getBlockState();
        BlockState updated = state;
        // setValue throws on a property the state lacks, so each property is only set when
        // present.
        if (state.hasProperty(RespawnTotemBlock.CHARGED))
            updated = updated.setValue(RespawnTotemBlock.CHARGED, isCharged());
        if (state.hasProperty(RespawnTotemBlock.SEAL))
            updated = updated.setValue(RespawnTotemBlock.SEAL, TotemSeal.of(seal));
        // Block.UPDATE_ALL notifies neighbours and sends the new state to clients.
        level.setBlock(worldPosition, updated, Block.UPDATE_ALL);
        // Setting an identical state sends nothing, so a contents change that keeps the state
        // still needs this to resync the stored items.
        if (!level.isClientSide())
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    // ── Persistence / sync ──────────────────────────────────────────────

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (!food.isEmpty())
            tag.put(TAG_FOOD, food.saveOptional(registries));
        if (!seal.isEmpty())
            tag.put(TAG_SEAL, seal.saveOptional(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key resets the slot to empty, so a reload or sync also clears items no longer
        // present.
        food = tag.contains(TAG_FOOD) ? ItemStack.parseOptional(registries, tag.getCompound(TAG_FOOD))
                : ItemStack.EMPTY;
        seal = tag.contains(TAG_SEAL) ? ItemStack.parseOptional(registries, tag.getCompound(TAG_SEAL))
                : ItemStack.EMPTY;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag is the full saved data, so clients see both stacks.
        return saveWithoutMetadata(registries);
    }
}
