package net.minecraft.world.item;

/** Stand-in for Minecraft's TooltipFlag (host code, not rebuilt here): only what the mod calls. */
public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
