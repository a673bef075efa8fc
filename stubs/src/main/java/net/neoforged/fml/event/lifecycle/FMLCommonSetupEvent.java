package net.neoforged.fml.event.lifecycle;

/** Stand-in for NeoForge's FMLCommonSetupEvent (host code, not rebuilt here): only what the mod calls. */
public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
