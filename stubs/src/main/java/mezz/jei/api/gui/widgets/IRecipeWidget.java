// Stand-in for JEI's IRecipeWidget (Just Enough Items can't be had here).
package mezz.jei.api.gui.widgets;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.navigation.ScreenPosition;

/** Something a category draws over a recipe. */
public interface IRecipeWidget {
    ScreenPosition getPosition();

    default void drawWidget(GuiGraphics guiGraphics, double mouseX, double mouseY) {
    }
}
