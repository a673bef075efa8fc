package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

/** Stand-in for Minecraft's MenuProvider (host code, not rebuilt here): only what the mod calls. */
public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}
