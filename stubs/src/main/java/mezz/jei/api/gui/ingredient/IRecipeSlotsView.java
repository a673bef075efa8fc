package mezz.jei.api.gui.ingredient;

/** Stand-in for JEI's IRecipeSlotsView (host code, not rebuilt here): only what the mod calls. */
public interface IRecipeSlotsView {
}
