/*
 * Gives each bottled seasoning a fully opaque ARGB colour looked up by its registry path; items
 * outside the mod's namespace and unlisted paths come out white.
 */
package com.renlanor.northeast_china_delight.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** 瓶装调料里液体的颜色（ARGB），与大锅汤色里的调料色一致。 */
public final class BottleColors {
    private BottleColors() {
    }

    public static int of(Item item) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        int rgb = !id.getNamespace().equals("northeast_china_delight") ? 0xFFFFFF : switch (id.getPath()) {
            case "soy_sauce" -> 0x9A5822;
            case "cooking_oil" -> 0xE8B848;
            case "animal_oil" -> 0xECDCB0;
            case "chili_oil" -> 0xC0341C;
            case "vinegar" -> 0x3A2414;
            case "white_vinegar" -> 0xE8E8E0;
            case "fish_sauce" -> 0x8A5A20;
            case "shrimp_paste" -> 0x8A6A7A;
            case "peanut_butter" -> 0xB07838;
            default -> 0xFFFFFF;
        };
        // Full alpha is ORed in, so 0x9A5822 becomes 0xFF9A5822.
        return 0xFF000000 | rgb;
    }
}
