// Stand-in for JEI's IRecipeSlotView (Just Enough Items can't be had here).
package mezz.jei.api.gui.ingredient;

/** One slot of a shown recipe. */
public interface IRecipeSlotView {
}
