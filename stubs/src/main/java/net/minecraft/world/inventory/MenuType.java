package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

/** Stand-in for Minecraft's MenuType (host code, not rebuilt here): only what the mod calls. */
public class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
