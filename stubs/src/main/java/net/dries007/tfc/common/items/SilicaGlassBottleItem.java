package net.dries007.tfc.common.items;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

/** Stand-in for TerraFirmaCraft's silica glass bottle: holds up to 500 mB of one fluid from tfc:usable_in_bottle, kept in the stack's custom data. */
public class SilicaGlassBottleItem extends Item {
    public static final int CAPACITY = 500;
    public static final TagKey<Fluid> USABLE = TagKey.create(Registries.FLUID, ResourceLocation.fromNamespaceAndPath("tfc", "usable_in_bottle"));

    public SilicaGlassBottleItem(Properties properties) {
        super(properties);
    }

    /** The bottle's fluid handler, exposed as its Capabilities.FluidHandler.ITEM. */
    public record Handler(ItemStack stack) implements IFluidHandlerItem {
        private FluidStack contents() {
            CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
            return tag.contains("fluid") ? new FluidStack(BuiltInRegistries.FLUID.get(ResourceLocation.parse(tag.getString("fluid"))), tag.getInt("amount")) : FluidStack.EMPTY;
        }

        private void set(Fluid fluid, int amount) {
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
                tag.remove("fluid");
                tag.remove("amount");
                if (amount > 0) {
                    tag.putString("fluid", BuiltInRegistries.FLUID.getKey(fluid).toString());
                    tag.putInt("amount", amount);
                }
            });
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            return contents();
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            boolean usable = false;
            for (Holder<Fluid> fluid : BuiltInRegistries.FLUID.getTagOrEmpty(USABLE)) usable |= !stack.isEmpty() && fluid.value() == stack.getFluid();
            return usable;
        }

        @Override
        public ItemStack getContainer() {
            return stack;
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            FluidStack held = contents();
            if (!isFluidValid(0, resource) || (!held.isEmpty() && held.getFluid() != resource.getFluid())) return 0;
            int filled = Math.min(CAPACITY - held.getAmount(), resource.getAmount());
            if (filled > 0 && action.execute()) set(resource.getFluid(), held.getAmount() + filled);
            return filled;
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            FluidStack held = contents();
            int drained = Math.min(maxDrain, held.getAmount());
            if (drained <= 0) return FluidStack.EMPTY;
            if (action.execute()) set(held.getFluid(), held.getAmount() - drained);
            return new FluidStack(held.getFluid(), drained);
        }
    }
}
