// Stand-in for JEI's IRecipeSlotTooltipCallback (Just Enough Items can't be had here).
package mezz.jei.api.gui.ingredient;

import net.minecraft.network.chat.Component;

import java.util.List;

/** Adds lines to a slot's tooltip when the mouse is over it. */
@FunctionalInterface
public interface IRecipeSlotTooltipCallback {
    void onTooltip(IRecipeSlotView recipeSlotView, List<Component> tooltip);
}
