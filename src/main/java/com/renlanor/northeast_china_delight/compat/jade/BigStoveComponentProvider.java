/*
 * Builds the Jade tooltip for a stove block that carries a pot. It looks up the pot's block
 * entity, then shows either the dish name (while cooking or once a result exists) or the liquid
 * amount, ingredient icons with counts and a joined seasoning list. A progress bar follows only
 * when there is a result or an active cooking recipe with a positive total, so an idle pot gets no
 * bar.
 */
package com.renlanor.northeast_china_delight.compat.jade;

import com.renlanor.northeast_china_delight.block.BigPotBlockEntity;
import com.renlanor.northeast_china_delight.block.BigStoveBlock;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.BoxStyle;
import snownee.jade.api.ui.IElement;
import snownee.jade.api.ui.IElementHelper;
import snownee.jade.api.ui.ProgressStyle;

public enum BigStoveComponentProvider implements IBlockComponentProvider {
    INSTANCE;

    /**
     * Caps the ingredient icons drawn on the contents line; further ingredient stacks are left out
     * of the tooltip rather than wrapped onto another line.
     */
    private static final int MAX_CONTENT_ICONS = 9;

    @Override
    public ResourceLocation getUid() {
        return NortheastJadePlugin.BIG_STOVE_UID;
    }

    @Override
    public int getDefaultPriority() {
        return 100;
    }

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        BlockState state = accessor.getBlockState();
        // Stops early for other blocks and for a stove whose POT property is NONE, so potAt is
        // only asked about a stove that has a pot.
        if (!(state.getBlock() instanceof BigStoveBlock) || state.getValue(BigStoveBlock.POT) == BigStoveBlock.Pot.NONE) {
            return;
        }
        BigPotBlockEntity pot = BigStoveBlock.potAt(accessor.getLevel(), accessor.getPosition(), state);
        // A null pot adds no tooltip lines at all.
        if (pot == null) {
            return;
        }

        IElementHelper elements = IElementHelper.get();

        // A finished result takes precedence over the display dish; if the chosen stack is empty,
        // the name line is skipped.
        ItemStack displayed = pot.hasResult() ? pot.result() : pot.displayDish();
        if (pot.hasResult() || pot.cooking() != null) {
            if (!displayed.isEmpty()) {
                tooltip.add(elements.text(Component.translatable("jade.northeast_china_delight.big_pot.result", displayed.getHoverName())));
            }
        } else {
            tooltip.add(elements.text(Component.translatable("jade.northeast_china_delight.big_pot.water", pot.liquidMb())));
            List<ItemStack> ingredients = pot.ingredientStacks();
            if (!ingredients.isEmpty()) {
                List<IElement> line = new ArrayList<>();
                line.add(elements.text(Component.translatable("jade.northeast_china_delight.big_pot.contents")));
                // Both bounds apply: with 12 ingredient stacks, only indices 0 to 8 are drawn.
                for (int i = 0; i < ingredients.size() && i < MAX_CONTENT_ICONS; i++) {
                    if (i > 0) {
                        line.add(elements.spacer(2, 0));
                    }
                    ItemStack entry = ingredients.get(i);
                    // The icon uses a one-count copy at half scale so the stack's own count is not
                    // drawn on it; the real count follows as separate text.
                    line.add(elements.item(entry.copyWithCount(1), 0.5f));
                    line.add(elements.text(Component.translatable("jade.northeast_china_delight.big_pot.count", entry.getCount())));
                }
                tooltip.add(line);
            }
            List<ItemStack> seasonings = pot.seasoningStacks();
            if (!seasonings.isEmpty()) {
                MutableComponent names = Component.empty();
                for (int i = 0; i < seasonings.size(); i++) {
                    if (i > 0) {
                        // The separator goes only between names, so three seasonings give name,
                        // separator, name, separator, name.
                        names.append(Component.translatable("jade.northeast_china_delight.big_pot.separator"));
                    }
                    names.append(seasonings.get(i).getHoverName());
                }
                tooltip.add(elements.text(Component.translatable("jade.northeast_china_delight.big_pot.seasonings", names)));
            }
        }

        float progress;
        if (pot.hasResult()) {
            progress = 1F;
        } else if (pot.cooking() != null && pot.cookTotal() > 0) {
            // During the start delay the bar stays at 0; otherwise the ratio is clamped so it
            // never exceeds 1.
            progress = pot.startDelay() > 0 ? 0F : Math.min(1F, pot.cookProgress() / pot.cookTotal());
        } else {
            // With no result and no cooking recipe, or a total of zero, the method ends without a
            // progress bar.
            return;
        }
        // At 1 the label reads done; below that it shows a rounded percentage, so 0.756 appears as
        // 76.
        Component label = progress >= 1F
                ? Component.translatable("jade.northeast_china_delight.big_pot.done")
                : Component.translatable("jade.northeast_china_delight.big_pot.cooking", Math.round(progress * 100F));
        ProgressStyle style = elements.progressStyle().textColor(0xFFFFFF);
        tooltip.add(elements.progress(progress, label, style, BoxStyle.getNestedBox(), false));
    }
}
