// Stand-in for JEI's IRecipeManager (Just Enough Items can't be had here).
package mezz.jei.api.recipe;

import java.util.Collection;
import java.util.List;

/** JEI's recipes at run time: what each category shows, and pages added or hidden later. */
public interface IRecipeManager {
    <R> IRecipeLookup<R> createRecipeLookup(RecipeType<R> recipeType);

    IRecipeCategoriesLookup createRecipeCategoryLookup();

    IRecipeCatalystLookup createRecipeCatalystLookup(RecipeType<?> recipeType);

    <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes);

    <T> void hideRecipes(RecipeType<T> recipeType, Collection<T> recipes);
}
