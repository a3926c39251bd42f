// Stand-in for JEI's IDrawableStatic (Just Enough Items can't be had here).
package mezz.jei.api.gui.drawable;

public interface IDrawableStatic extends IDrawable {
}
