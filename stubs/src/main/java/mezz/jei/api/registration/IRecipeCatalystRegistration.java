// Stand-in for JEI's IRecipeCatalystRegistration (Just Enough Items can't be had here).
package mezz.jei.api.registration;

import mezz.jei.api.recipe.RecipeType;
import net.minecraft.world.item.ItemStack;

/** The items that do a kind of recipe (its stations and tools). */
public interface IRecipeCatalystRegistration {
    void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes);
}
