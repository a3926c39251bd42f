// Stand-in for JEI's IRecipeCategoriesLookup (Just Enough Items can't be had here).
package mezz.jei.api.recipe;

import mezz.jei.api.recipe.category.IRecipeCategory;

import java.util.stream.Stream;

public interface IRecipeCategoriesLookup {
    Stream<IRecipeCategory<?>> get();
}
