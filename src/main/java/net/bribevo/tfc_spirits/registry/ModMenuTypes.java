/*
 * Registers the mod's two menu types under "tfc_spirits", so that SpiritAltarMenu and
 * DivineCompassMenu can be opened by type on both sides. IMenuTypeExtension.create wraps each
 * constructor in a factory that also receives a network buffer from the opening call.
 */
package net.bribevo.tfc_spirits.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.bribevo.tfc_spirits.gui.DivineCompassMenu;
import net.bribevo.tfc_spirits.gui.SpiritAltarMenu;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "tfc_spirits");

    public static final DeferredHolder<MenuType<?>, MenuType<SpiritAltarMenu>> SPIRIT_ALTAR_MENU =
            MENUS.register("spirit_altar_menu", () -> IMenuTypeExtension.create(SpiritAltarMenu::new));

    /**
     * The compass factory discards the buffer argument, so that menu reads no extra opening data.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<DivineCompassMenu>> DIVINE_COMPASS_MENU =
            MENUS.register("divine_compass_menu", () -> IMenuTypeExtension.create((windowId, inv, data) -> new DivineCompassMenu(windowId, inv)));
}
