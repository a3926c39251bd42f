// Stand-in for JEI's IGuiHelper (Just Enough Items can't be had here).
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableBuilder;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

/** Makes the drawables categories use; the stand-in's draw nothing. */
public interface IGuiHelper {
    IDrawableBuilder drawableBuilder(ResourceLocation resourceLocation, int u, int v, int width, int height);

    IDrawableStatic createDrawable(ResourceLocation resourceLocation, int u, int v, int width, int height);

    IDrawable createBlankDrawable(int width, int height);

    IDrawable createDrawableItemLike(ItemLike itemLike);

    IDrawableStatic getRecipeArrow();
}
