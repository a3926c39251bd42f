// Stand-in for JEI's IRecipeExtrasBuilder (Just Enough Items can't be had here).
package mezz.jei.api.gui.widgets;

public interface IRecipeExtrasBuilder {
    void addWidget(IRecipeWidget widget);
}
