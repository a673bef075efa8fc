package net.minecraft.world.item.component;

import java.util.function.Consumer;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Stand-in for Minecraft's CustomData (host code, not rebuilt here): only what the mod calls. An immutable compound tag. */
public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    public static final Codec<CustomData> CODEC = Codec.of(
            json -> NbtOps.INSTANCE.fromJson(json) instanceof CompoundTag tag ? DataResult.success(new CustomData(tag))
                    : DataResult.error(() -> "Not a compound: " + json),
            data -> DataResult.success(NbtOps.INSTANCE.toJson(data.tag)));

    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) {
        return new CustomData(tag.copy());
    }

    /** Edits a copy of the stack's tag and stores it back; an emptied tag removes the component. */
    public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> updater) {
        CompoundTag copy = stack.getOrDefault(type, EMPTY).copyTag();
        updater.accept(copy);
        if (copy.isEmpty()) stack.remove(type);
        else stack.set(type, new CustomData(copy));
    }

    public CompoundTag copyTag() {
        return tag.copy();
    }

    /** Merges the tag over the block entity's saved data and loads the result into it. */
    public void loadInto(BlockEntity blockEntity, HolderLookup.Provider registries) {
        CompoundTag current = blockEntity.saveWithoutMetadata(registries);
        CompoundTag merged = current.copy().merge(tag);
        if (!merged.equals(current)) {
            blockEntity.loadCustomOnly(merged, registries);
            blockEntity.setChanged();
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomData other && tag.equals(other.tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }

    @Override
    public String toString() {
        return tag.toString();
    }
}
