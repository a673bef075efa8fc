package net.neoforged.neoforge.fluids;

import java.util.Optional;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

/** Stand-in for NeoForge's FluidUtil (host code, not rebuilt here): only what the mod calls. */
public class FluidUtil {
    /** The fluid handler of a one-item copy of the stack, if its item has one. */
    public static Optional<IFluidHandlerItem> getFluidHandler(ItemStack stack) {
        return Optional.ofNullable(Capabilities.FluidHandler.ITEM.getCapability(stack.copyWithCount(1), null));
    }
}
