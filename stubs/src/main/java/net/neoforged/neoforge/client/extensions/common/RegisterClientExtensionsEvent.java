package net.neoforged.neoforge.client.extensions.common;

import net.neoforged.neoforge.fluids.FluidType;

/** Stand-in for NeoForge's RegisterClientExtensionsEvent (host code, not rebuilt here): only what the mod calls. */
public class RegisterClientExtensionsEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    public void registerFluidType(IClientFluidTypeExtensions extensions, FluidType... types) {
        for (FluidType type : types) IClientFluidTypeExtensions.BY_TYPE.put(type, extensions);
    }
}
