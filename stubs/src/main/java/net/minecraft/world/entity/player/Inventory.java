// Stand-in for Minecraft's Inventory (the game can't be had here): 36 main slots, 4 armour, 1 off hand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Holds a player's 36 main, 4 armour and 1 off-hand stacks behind one flat slot index: main slots
 * first, then armour at 36 to 39, then the off hand at 40.
 */
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    public int getContainerSize() {
        return items.size() + armor.size() + offhand.size();
    }

    private NonNullList<ItemStack> listFor(int slot) {
        return slot < items.size() ? items : slot < items.size() + armor.size() ? armor : offhand;
    }

    private int indexFor(int slot) {
        return slot < items.size() ? slot : slot < items.size() + armor.size() ? slot - items.size()
                : slot - items.size() - armor.size();
    }

    public ItemStack getItem(int slot) {
        return listFor(slot).get(indexFor(slot));
    }

    public void setItem(int slot, ItemStack stack) {
        listFor(slot).set(indexFor(slot), stack);
    }

    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return stack;
    }

    /** Merges the stack into matching stacks, then empty main slots; returns whether all of it fit. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        // Merges into main slots in index order only, unlike the game, which first tops up the
        // held stack and then the off-hand stack.
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack slot = items.get(i);
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack) && slot.isStackable()) {
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                if (moved > 0) {
                    slot.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
            }
        }
        return stack.isEmpty();
    }

    public boolean contains(ItemStack like) {
        for (int i = 0; i < getContainerSize(); i++) {
            if (ItemStack.isSameItemSameComponents(getItem(i), like) && !getItem(i).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public int countItem(net.minecraft.world.item.Item item) {
        int total = 0;
        for (int i = 0; i < getContainerSize(); i++) {
            if (getItem(i).is(item)) {
                total += getItem(i).getCount();
            }
        }
        return total;
    }

    /**
     * Does nothing in this stub, unlike the game's inventory, which counts each change.
     */
    public void setChanged() {
    }
}
