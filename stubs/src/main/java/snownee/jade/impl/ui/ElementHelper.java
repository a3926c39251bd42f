// Stand-in for Jade's ElementHelper (Jade can't be had here): elements that keep what they show.
package snownee.jade.impl.ui;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;
import snownee.jade.api.ui.BoxStyle;
import snownee.jade.api.ui.IElement;
import snownee.jade.api.ui.IElementHelper;
import snownee.jade.api.ui.ProgressStyle;

public final class ElementHelper implements IElementHelper {
    public static final ElementHelper INSTANCE = new ElementHelper();

    private ElementHelper() {
    }

    @Override
    public IElement text(Component component) {
        return component::getString;
    }

    @Override
    public IElement spacer(int width, int height) {
        return () -> null;
    }

    @Override
    public IElement item(ItemStack stack, float scale) {
        return () -> stack.getHoverName().getString();
    }

    @Override
    public ProgressStyle progressStyle() {
        return new ProgressStyle();
    }

    /** Reads as its text, or else as the percent done. */
    @Override
    public IElement progress(float progress, @Nullable Component text, ProgressStyle style, BoxStyle boxStyle,
            boolean canDecrease) {
        return () -> text != null ? text.getString() : Math.round(progress * 100) + "%";
    }
}
