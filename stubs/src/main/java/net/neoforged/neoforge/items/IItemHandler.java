// Stand-in for NeoForge's IItemHandler (NeoForge can't be had here).
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

/** Item slots that automation can insert into; returns what did not fit. */
public interface IItemHandler {
    int getSlots();

    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);
}
