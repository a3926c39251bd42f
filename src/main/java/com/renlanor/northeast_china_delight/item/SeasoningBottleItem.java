package com.renlanor.northeast_china_delight.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A bottled seasoning that holds 250 mB; its damage is the amount already used.
 */
public class SeasoningBottleItem extends Item {
    public static final int CAPACITY_MB = 250;

    public SeasoningBottleItem(Properties properties) {
        super(properties.durability(CAPACITY_MB));
    }

    public static boolean isBottle(ItemStack stack) {
        return stack.getItem() instanceof SeasoningBottleItem;
    }

    public static int usedMb(ItemStack stack) {
        return stack.getDamageValue();
    }

    /** Pours mb back into the bottle; it never holds more than full. */
    public static void refill(ItemStack stack, int mb) {
        stack.setDamageValue(Math.max(0, stack.getDamageValue() - mb));
    }
}
