package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphics;

/** Stand-in for JEI's IDrawable (host code, not rebuilt here): only what the mod calls. */
public interface IDrawable {
    int getWidth();

    int getHeight();

    void draw(GuiGraphics guiGraphics, int x, int y);
}
