package net.neoforged.neoforge.common.extensions;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.network.IContainerFactory;

/** Stand-in for NeoForge's IMenuTypeExtension (host code, not rebuilt here): only what the mod calls. */
public interface IMenuTypeExtension<T extends AbstractContainerMenu> {
    /** A menu type whose client side is built from the extra data the server writes when opening it. */
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) { return new MenuType<>(factory); }
}
