package mezz.jei.api.helpers;

/** Stand-in for JEI's IJeiHelpers (host code, not rebuilt here): only what the mod calls. */
public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
