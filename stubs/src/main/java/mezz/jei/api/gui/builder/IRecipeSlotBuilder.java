// Stand-in for JEI's IRecipeSlotBuilder (Just Enough Items can't be had here).
package mezz.jei.api.gui.builder;

import mezz.jei.api.gui.ingredient.IRecipeSlotTooltipCallback;

public interface IRecipeSlotBuilder extends IIngredientAcceptor<IRecipeSlotBuilder> {
    IRecipeSlotBuilder addTooltipCallback(IRecipeSlotTooltipCallback tooltipCallback);

    IRecipeSlotBuilder setStandardSlotBackground();
}
