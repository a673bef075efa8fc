package mezz.jei.api.recipe;

/** Stand-in for JEI's RecipeIngredientRole (host code, not rebuilt here): only what the mod calls. */
public enum RecipeIngredientRole {
    INPUT, OUTPUT, CATALYST
}
