package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

/** Stand-in for NeoForge's IClientFluidTypeExtensions (host code, not rebuilt here): a fluid type's textures and tint. */
public interface IClientFluidTypeExtensions {
    /** Filled by RegisterClientExtensionsEvent. */
    Map<FluidType, IClientFluidTypeExtensions> BY_TYPE = new HashMap<>();

    default ResourceLocation getStillTexture() { return null; }

    default ResourceLocation getFlowingTexture() { return null; }

    default int getTintColor() { return 0xFFFFFFFF; }

    default int getTintColor(FluidStack stack) { return getTintColor(); }
}
