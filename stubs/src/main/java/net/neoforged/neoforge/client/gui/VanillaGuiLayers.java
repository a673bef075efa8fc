package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for NeoForge's VanillaGuiLayers (host code, not rebuilt here): only what the mod calls. */
public final class VanillaGuiLayers {
    public static final ResourceLocation CROSSHAIR = ResourceLocation.withDefaultNamespace("crosshair");
}
