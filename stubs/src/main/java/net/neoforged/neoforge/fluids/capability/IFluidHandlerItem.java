package net.neoforged.neoforge.fluids.capability;

import net.minecraft.world.item.ItemStack;

/** Stand-in for NeoForge's IFluidHandlerItem (host code, not rebuilt here): only what the mod calls. */
public interface IFluidHandlerItem extends IFluidHandler {
    /** The container after the fills and drains so far (it may be another item than the one handed in). */
    ItemStack getContainer();
}
