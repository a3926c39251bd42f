/*
 * Adds a growth bar to the Jade tooltip of any block state carrying the wood ear age property,
 * filling it by age over 3. The label reads as mature at age 3 or above, and otherwise shows the
 * rounded percentage. The single enum constant is the provider, tied to the plugin's wood ear uid.
 */
package com.renlanor.northeast_china_delight.compat.jade;

import com.renlanor.northeast_china_delight.block.WoodEarCropBlock;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.BoxStyle;
import snownee.jade.api.ui.IElementHelper;
import snownee.jade.api.ui.ProgressStyle;

/**
 * Shows wood ear growth progress (age 0..3) in the Jade tooltip.
 */
public enum WoodEarComponentProvider implements IBlockComponentProvider {
    INSTANCE;

    @Override
    public ResourceLocation getUid() {
        return NortheastJadePlugin.WOOD_EAR_UID;
    }

    @Override
    public int getDefaultPriority() {
        return 100;
    }

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        BlockState state = accessor.getBlockState();
        // Blocks without the age property get no tooltip line.
        if (!state.hasProperty(WoodEarCropBlock.AGE)) {
            return;
        }

        int age = state.getValue(WoodEarCropBlock.AGE);
        boolean mature = age >= 3;
        // Float division keeps fractions: age 2 gives 0.667, shown as 67 after rounding to a
        // percent.
        float progress = age / 3.0F;

        Component label = mature
                ? Component.translatable("jade.northeast_china_delight.wood_ear.mature")
                : Component.translatable(
                        "jade.northeast_china_delight.wood_ear.progress",
                        Math.round(progress * 100.0F));

        IElementHelper helper = IElementHelper.get();
        // White text over the bar, drawn in a nested box.
        ProgressStyle style = helper.progressStyle().textColor(0xFFFFFF);
        tooltip.add(helper.progress(progress, label, style, BoxStyle.getNestedBox(), false));
    }
}
