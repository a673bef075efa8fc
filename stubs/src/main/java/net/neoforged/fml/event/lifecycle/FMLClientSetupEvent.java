package net.neoforged.fml.event.lifecycle;

/** Stand-in for NeoForge's FMLClientSetupEvent (host code, not rebuilt here): only what the mod calls. */
public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
