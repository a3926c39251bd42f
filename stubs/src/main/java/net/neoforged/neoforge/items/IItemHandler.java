// Stand-in for NeoForge's IItemHandler (NeoForge can't be had here).
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

/** Item slots that hoppers, arms and other blocks insert into and extract from. */
public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    /** Returns what is left of the stack (or, simulated, would be left). */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}
