// Stand-in for JEI's IRecipeSlotsView (Just Enough Items can't be had here).
package mezz.jei.api.gui.ingredient;

/** The slots of a shown recipe. */
public interface IRecipeSlotsView {
}
