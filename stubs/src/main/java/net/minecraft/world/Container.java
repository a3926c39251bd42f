// Stand-in for Minecraft's Container (the game can't be had here).
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** Slots holding item stacks. */
public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    ItemStack removeItemNoUpdate(int slot);

    void setItem(int slot, ItemStack stack);

    default int getMaxStackSize() {
        return 99;
    }

    void setChanged();
}
