// Stand-in for Minecraft's AbstractContainerMenu (the game can't be had here): the slots a container
// screen shows.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int slotId) {
        return slots.get(slotId);
    }

    /** A shift-click on the slot: moves its stack where the menu sends it; empty when nothing moved. */
    public abstract ItemStack quickMoveStack(Player player, int index);

    /** Merges the stack into the slots from startIndex to endIndex (excluded), then into an empty one that takes it. */
    protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int i = reverseDirection ? endIndex - 1 : startIndex; !stack.isEmpty() && i >= startIndex && i < endIndex;
                    i += reverseDirection ? -1 : 1) {
                Slot slot = slots.get(i);
                ItemStack here = slot.getItem();
                if (!here.isEmpty() && ItemStack.isSameItemSameComponents(stack, here)) {
                    int fit = Math.min(stack.getCount(), slot.getMaxStackSize(here) - here.getCount());
                    if (fit > 0) {
                        stack.shrink(fit);
                        here.grow(fit);
                        slot.setChanged();
                        moved = true;
                    }
                }
            }
        }
        for (int i = reverseDirection ? endIndex - 1 : startIndex; !stack.isEmpty() && i >= startIndex && i < endIndex;
                i += reverseDirection ? -1 : 1) {
            Slot slot = slots.get(i);
            if (!slot.hasItem() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                slot.setChanged();
                return true;
            }
        }
        return moved;
    }

    /** One of the menu's containers changed. */
    public void slotsChanged(Container container) {
        broadcastChanges();
    }

    /** Sends changed slots to the viewing client; the stand-in's client reads the same menu. */
    public void broadcastChanges() {
    }
}
