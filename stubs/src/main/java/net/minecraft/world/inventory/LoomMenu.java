// Stand-in for Minecraft's LoomMenu (the game can't be had here): banner, dye and pattern slots, the result
// and the player's inventory, with the game's slot rules, shift-click and result taking. The stand-in has no
// banner patterns, so no pattern is ever selected and a banner gets no result.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BannerItem;
import net.minecraft.world.item.BannerPatternItem;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;

public class LoomMenu extends AbstractContainerMenu {
    private final Slot bannerSlot;
    private final Slot dyeSlot;
    private final Slot patternSlot;
    private final Slot resultSlot;
    Runnable slotUpdateListener = () -> {
    };
    private final Container inputContainer = new SimpleContainer(3) {
        @Override
        public void setChanged() {
            super.setChanged();
            LoomMenu.this.slotsChanged(this);
            LoomMenu.this.slotUpdateListener.run();
        }
    };
    private final Container outputContainer = new SimpleContainer(1) {
        @Override
        public void setChanged() {
            super.setChanged();
            LoomMenu.this.slotUpdateListener.run();
        }
    };

    public LoomMenu(int containerId, Inventory playerInventory) {
        super(containerId);
        this.bannerSlot = addSlot(new Slot(inputContainer, 0, 13, 26) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.getItem() instanceof BannerItem;
            }
        });
        this.dyeSlot = addSlot(new Slot(inputContainer, 1, 33, 26) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.getItem() instanceof DyeItem;
            }
        });
        this.patternSlot = addSlot(new Slot(inputContainer, 2, 23, 45) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.getItem() instanceof BannerPatternItem;
            }
        });
        this.resultSlot = addSlot(new Slot(outputContainer, 0, 143, 58) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            /** Taking the result uses one banner and one dye. */
            @Override
            public void onTake(Player player, ItemStack stack) {
                bannerSlot.remove(1);
                dyeSlot.remove(1);
                super.onTake(player, stack);
            }
        });
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(playerInventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(playerInventory, column, 8 + column * 18, 142));
        }
    }

    /**
     * The result goes to the inventory (and is taken); a banner, dye or pattern goes to its slot, anything else
     * between the main inventory (4 to 30) and the hotbar (31 to 39); the input slots go back to the inventory.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack moved = stack.copy();
        if (index == resultSlot.index) {
            if (!moveItemStackTo(stack, 4, 40, true)) {
                return ItemStack.EMPTY;
            }
        } else if (index != dyeSlot.index && index != bannerSlot.index && index != patternSlot.index) {
            if (stack.getItem() instanceof BannerItem) {
                if (!moveItemStackTo(stack, bannerSlot.index, bannerSlot.index + 1, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (stack.getItem() instanceof DyeItem) {
                if (!moveItemStackTo(stack, dyeSlot.index, dyeSlot.index + 1, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (stack.getItem() instanceof BannerPatternItem) {
                if (!moveItemStackTo(stack, patternSlot.index, patternSlot.index + 1, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (index >= 4 && index < 31) {
                if (!moveItemStackTo(stack, 31, 40, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (index >= 31 && index < 40 && !moveItemStackTo(stack, 4, 31, false)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, 4, 40, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        if (stack.getCount() == moved.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onTake(player, stack);
        return moved;
    }

    /** Works out the result from the slots: with no pattern selected there is none. */
    @Override
    public void slotsChanged(Container container) {
        resultSlot.set(ItemStack.EMPTY);
    }

    public void registerUpdateListener(Runnable listener) {
        this.slotUpdateListener = listener;
    }

    public Slot getBannerSlot() {
        return bannerSlot;
    }

    public Slot getDyeSlot() {
        return dyeSlot;
    }

    public Slot getPatternSlot() {
        return patternSlot;
    }

    public Slot getResultSlot() {
        return resultSlot;
    }
}
