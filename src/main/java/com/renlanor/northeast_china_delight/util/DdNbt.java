/*
 * Routes container and single-stack NBT reads and writes through vanilla helpers, each taking the
 * registry lookup provider that item encoding needs.
 */
package com.renlanor.northeast_china_delight.util;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;

public final class DdNbt {

    private DdNbt() {
    }

        /**
         * With includeEmpty false, a list holding no items leaves the tag without an item list.
         */
        public static void saveAllItems(
            CompoundTag tag,
            NonNullList<ItemStack> items,
            boolean includeEmpty,
            HolderLookup.Provider registries
    ) {
        ContainerHelper.saveAllItems(tag, items, includeEmpty, registries);
    }

        public static void loadAllItems(
            CompoundTag tag,
            NonNullList<ItemStack> items,
            HolderLookup.Provider registries
    ) {
        ContainerHelper.loadAllItems(tag, items, registries);
    }

        public static ItemStack parseItem(CompoundTag tag, HolderLookup.Provider registries) {
        // A tag that fails to parse yields the empty stack rather than an exception or null.
        return ItemStack.parse(registries, tag).orElse(ItemStack.EMPTY);
    }

    public static Tag saveItem(ItemStack stack, HolderLookup.Provider registries) {
        return stack.save(registries);
    }
}
