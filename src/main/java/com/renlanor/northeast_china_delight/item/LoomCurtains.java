package com.renlanor.northeast_china_delight.item;

import com.renlanor.northeast_china_delight.block.ModBlocks;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Loom dyeing rules for plain door curtains.
 */
public final class LoomCurtains {
    private LoomCurtains() {
    }

    public static boolean isPlainCurtain(ItemStack stack) {
        return stack.is(ModBlocks.PLAIN_DOOR_CURTAIN.get().asItem());
    }

    /**
     * Plain curtain + dye: blue → cotton, red → floral, green → army green;
     * empty for any other dye.
     */
    public static ItemStack dyedCurtain(ItemStack dye) {
        // Dyes are checked in order, and each match gives a new one-item stack. The dye stack
        // itself is not changed here.
        if (dye.is(Items.BLUE_DYE)) {
            return new ItemStack(ModBlocks.COTTON_DOOR_CURTAIN.get());
        }
        if (dye.is(Items.RED_DYE)) {
            return new ItemStack(ModBlocks.FLORAL_DOOR_CURTAIN.get());
        }
        if (dye.is(Items.GREEN_DYE)) {
            return new ItemStack(ModBlocks.ARMY_GREEN_DOOR_CURTAIN.get());
        }
        // An empty result signals that the dye has no curtain output.
        return ItemStack.EMPTY;
    }
}
