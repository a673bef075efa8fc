package net.dries007.tfc.common.blockentities;

import net.dries007.tfc.TerraFirmaCraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.ItemStackHandler;

/** Stand-in for TerraFirmaCraft's PlacedItemBlockEntity (host code, not rebuilt here): up to four items laid on the ground. */
public class PlacedItemBlockEntity extends net.minecraft.world.level.block.entity.BlockEntity {
    private final ItemStackHandler inventory = new ItemStackHandler(4) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    public PlacedItemBlockEntity(BlockPos pos, BlockState state) {
        super(TerraFirmaCraft.PLACED_ITEM_ENTITY.get(), pos, state);
    }

    public IItemHandlerModifiable getInventory() {
        return inventory;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", inventory.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        inventory.deserializeNBT(registries, tag.getCompound("inventory"));
    }
}
