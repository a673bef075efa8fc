package mezz.jei.api.recipe;

/** Stand-in for JEI's IFocusGroup (host code, not rebuilt here): only what the mod calls. */
public interface IFocusGroup {
}
