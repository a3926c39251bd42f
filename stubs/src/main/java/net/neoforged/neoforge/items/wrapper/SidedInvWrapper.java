// Stand-in for NeoForge's SidedInvWrapper (NeoForge can't be had here): a worldly container seen from one face
// as item slots.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

public class SidedInvWrapper implements IItemHandler {
    protected final WorldlyContainer inv;
    @Nullable
    protected final Direction side;

    public SidedInvWrapper(WorldlyContainer inv, @Nullable Direction side) {
        this.inv = inv;
        this.side = side;
    }

    /** The container's slot behind the handler's slot from this face; -1 when there is none. */
    private int slotFor(int slot) {
        int[] slots = inv.getSlotsForFace(side);
        return slot < slots.length ? slots[slot] : -1;
    }

    @Override
    public int getSlots() {
        return inv.getSlotsForFace(side).length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        int index = slotFor(slot);
        return index == -1 ? ItemStack.EMPTY : inv.getItem(index);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        int index = slotFor(slot);
        // NeoForge also requires the container's canPlaceItem for the slot; this stub checks only
        // canPlaceItemThroughFace.
        if (stack.isEmpty() || index == -1 || !inv.canPlaceItemThroughFace(index, stack, side)) {
            return stack;
        }
        ItemStack here = inv.getItem(index);
        if (!here.isEmpty() && !ItemStack.isSameItemSameComponents(here, stack)) {
            return stack;
        }
        int moved = Math.min(stack.getCount(), Math.min(stack.getMaxStackSize(), getSlotLimit(slot)) - here.getCount());
        if (moved <= 0) {
            return stack;
        }
        if (!simulate) {
            // As NeoForge does: the container is told first, then the slot is set.
            inv.setChanged();
            inv.setItem(index, here.isEmpty() ? stack.copyWithCount(moved) : here.copyWithCount(here.getCount() + moved));
        }
        return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        int index = slotFor(slot);
        ItemStack here = index == -1 ? ItemStack.EMPTY : inv.getItem(index);
        if (amount <= 0 || here.isEmpty() || !inv.canTakeItemThroughFace(index, here, side)) {
            return ItemStack.EMPTY;
        }
        int taken = Math.min(amount, here.getCount());
        if (simulate) {
            return here.copyWithCount(taken);
        }
        ItemStack out = here.split(taken);
        inv.setChanged();
        return out;
    }

    @Override
    public int getSlotLimit(int slot) {
        return inv.getMaxStackSize();
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        // Only checks that the face exposes the slot, whereas NeoForge's SidedInvWrapper also
        // returns false when the container's canPlaceItem rejects the stack.
        return slotFor(slot) != -1;
    }
}
