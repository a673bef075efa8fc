package net.neoforged.neoforge.fluids.capability.wrappers;

import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

/**
 * Stand-in for NeoForge's FluidBucketWrapper (host code, not rebuilt here): a bucket as a container
 * of one bucket (1000 mB) of fluid, which NeoForge gives every bucket. Filling an empty bucket turns
 * it into that fluid's bucket; draining a filled one leaves the empty bucket.
 */
public class FluidBucketWrapper implements IFluidHandlerItem {
    public static final int BUCKET_VOLUME = 1000;
    protected ItemStack container;

    public FluidBucketWrapper(ItemStack container) { this.container = container; }

    @Override public ItemStack getContainer() { return container; }

    public FluidStack getFluid() {
        return container.getItem() instanceof BucketItem bucket ? new FluidStack(bucket.content, BUCKET_VOLUME) : FluidStack.EMPTY;
    }

    @Override public FluidStack getFluidInTank(int tank) { return getFluid(); }

    @Override public boolean isFluidValid(int tank, FluidStack stack) { return stack.getFluid().getBucket() != Items.AIR; }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        if (container.getCount() != 1 || resource.getAmount() < BUCKET_VOLUME || !getFluid().isEmpty() || !isFluidValid(0, resource)) return 0;
        if (action.execute()) container = new ItemStack(resource.getFluid().getBucket());
        return BUCKET_VOLUME;
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        FluidStack fluid = getFluid();
        if (container.getCount() != 1 || maxDrain < BUCKET_VOLUME || fluid.isEmpty()) return FluidStack.EMPTY;
        if (action.execute()) container = new ItemStack(Items.BUCKET);
        return fluid;
    }

    /** The items NeoForge gives this wrapper: the empty bucket and every bucket item. */
    public static boolean isBucket(Item item) { return item == Items.BUCKET || item.getClass() == BucketItem.class; }
}
