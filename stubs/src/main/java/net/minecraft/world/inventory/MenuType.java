package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

/** Stand-in for Minecraft's MenuType (host code, not rebuilt here): only what the mod calls. */
public class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    /** Builds the menu the way a client does when the server opens it. */
    public T create(int containerId, Inventory inventory) {
        return constructor.create(containerId, inventory);
    }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
