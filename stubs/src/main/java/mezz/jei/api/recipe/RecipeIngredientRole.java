// Stand-in for JEI's RecipeIngredientRole (Just Enough Items can't be had here).
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT, OUTPUT, CATALYST, RENDER_ONLY
}
