// Stand-in for Minecraft's Slot (the game can't be had here): one slot of a container shown in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container container;
    public int index;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() {
        return container.getItem(slot);
    }

    public boolean hasItem() {
        return !getItem().isEmpty();
    }

    public void set(ItemStack stack) {
        container.setItem(slot, stack);
        setChanged();
    }

    public void setChanged() {
        container.setChanged();
    }

    /** Whether a player may put the stack here; menus narrow it per slot. */
    public boolean mayPlace(ItemStack stack) {
        return true;
    }

    public int getMaxStackSize(ItemStack stack) {
        return Math.min(container.getMaxStackSize(), stack.getMaxStackSize());
    }

    /** A player put the stack here (a click or a shift-click). */
    public void setByPlayer(ItemStack stack) {
        set(stack);
    }

    /** Takes up to amount from the slot's stack. */
    public ItemStack remove(int amount) {
        ItemStack taken = getItem().split(amount);
        setChanged();
        return taken;
    }

    /** A player took the stack out of this slot. */
    public void onTake(Player player, ItemStack stack) {
        setChanged();
    }
}
