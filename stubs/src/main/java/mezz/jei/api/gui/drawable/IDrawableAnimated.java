// Stand-in for JEI's IDrawableAnimated (Just Enough Items can't be had here).
package mezz.jei.api.gui.drawable;

public interface IDrawableAnimated extends IDrawable {
    enum StartDirection {
        TOP, BOTTOM, LEFT, RIGHT
    }
}
