package com.renlanor.northeast_china_delight.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * A bottled seasoning that holds 250 mB; its damage is the amount already used.
 */
public class SeasoningBottleItem extends Item {
    public static final int CAPACITY_MB = 250;
    /** One serving poured from a bottle into a dish or a vat. */
    public static final int PORTION_MB = 50;

    /** Not repairable: two part-used bottles combine through the merge recipe, not the repair one. */
    public SeasoningBottleItem(Properties properties) {
        super(properties.durability(CAPACITY_MB).setNoRepair());
    }

    public static boolean isBottle(ItemStack stack) {
        return stack.getItem() instanceof SeasoningBottleItem;
    }

    public static int usedMb(ItemStack stack) {
        return stack.getDamageValue();
    }

    public static int remainingMb(ItemStack stack) {
        return CAPACITY_MB - usedMb(stack);
    }

    /** Nothing used yet (damage 0). */
    public static boolean isFull(ItemStack stack) {
        return usedMb(stack) == 0;
    }

    public static boolean hasPortion(ItemStack stack) {
        return remainingMb(stack) >= PORTION_MB;
    }

    /** The bottle left after one portion is poured: a copy one portion emptier, or a glass bottle once empty. */
    public static ItemStack consumePortion(ItemStack stack) {
        ItemStack left = stack.copy();
        left.setDamageValue(usedMb(stack) + PORTION_MB);
        return remainingMb(stack) - PORTION_MB <= 0 ? new ItemStack(Items.GLASS_BOTTLE) : left;
    }

    /** Pours mb back into the bottle; it never holds more than full. */
    public static void refill(ItemStack stack, int mb) {
        stack.setDamageValue(Math.max(0, stack.getDamageValue() - mb));
    }
}
