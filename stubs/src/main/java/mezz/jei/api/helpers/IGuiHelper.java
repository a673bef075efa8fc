package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import net.minecraft.world.item.ItemStack;

/** Stand-in for JEI's IGuiHelper (host code, not rebuilt here): only what the mod calls. */
public interface IGuiHelper {
    IDrawable createBlankDrawable(int width, int height);

    IDrawable createDrawableItemStack(ItemStack stack);

    IDrawable getSlotDrawable();
}
