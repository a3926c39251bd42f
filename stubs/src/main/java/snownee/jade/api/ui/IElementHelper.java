// Stand-in for Jade's IElementHelper (Jade can't be had here).
package snownee.jade.api.ui;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

/** Makes tooltip elements; the stand-in's keep what they show and draw nothing. */
public interface IElementHelper {
    static IElementHelper get() {
        return snownee.jade.impl.ui.ElementHelper.INSTANCE;
    }

    IElement text(Component component);

    IElement spacer(int width, int height);

    IElement item(ItemStack stack, float scale);

    ProgressStyle progressStyle();

    IElement progress(float progress, @Nullable Component text, ProgressStyle style, BoxStyle boxStyle,
            boolean canDecrease);
}
