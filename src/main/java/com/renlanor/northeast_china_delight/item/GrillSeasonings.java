package com.renlanor.northeast_china_delight.item;

import com.renlanor.northeast_china_delight.crafting.GrillVisual;
import com.renlanor.northeast_china_delight.util.DdIds;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** 烤架调料：哪些要用刷子刷，以及配方没写的视觉按调料怎么补。 */
public final class GrillSeasonings {
    /** Thick sauces, brushed on, with their colour. */
    private static final Map<ResourceLocation, Integer> THICK_SAUCES = Map.of(
            DdIds.of("northeast_china_delight", "chili_sauce"), 0xB5321C,
            DdIds.of("farmersdelight", "tomato_sauce"), 0xC8361E);
    private static final float SAUCE_OPACITY = 0.78F;
    private static final float BOTTLE_OPACITY = 0.4F;

    private GrillSeasonings() {
    }

    /** Thick sauces and bottled seasonings are brushed on, so they need a brush in either hand. */
    public static boolean needsBrush(ItemStack stack) {
        return SeasoningBottleItem.isBottle(stack)
                || THICK_SAUCES.containsKey(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    /**
     * Fills what the recipe left unset: egg → EGG, sauce or bottle → BRUSH, else SPRINKLE; a brushed
     * bottle is thin (0.4) in its liquid's colour, any other brush thick (0.78).
     */
    public static GrillVisual resolve(GrillVisual configured, Item seasoning) {
        ItemStack stack = new ItemStack(seasoning);
        boolean bottle = SeasoningBottleItem.isBottle(stack);
        GrillVisual.Style style = configured.style() != GrillVisual.Style.AUTO ? configured.style()
                : seasoning == Items.EGG ? GrillVisual.Style.EGG
                : needsBrush(stack) ? GrillVisual.Style.BRUSH : GrillVisual.Style.SPRINKLE;
        int color = configured.hasColor() ? configured.color() : bottle ? BottleColors.of(seasoning) & 0xFFFFFF
                : THICK_SAUCES.getOrDefault(BuiltInRegistries.ITEM.getKey(seasoning), 0xFFFFFF);
        float opacity = configured.hasOpacity() ? configured.opacity()
                : style != GrillVisual.Style.BRUSH ? 1.0F : bottle ? BOTTLE_OPACITY : SAUCE_OPACITY;
        return new GrillVisual(style, color, opacity);
    }
}
