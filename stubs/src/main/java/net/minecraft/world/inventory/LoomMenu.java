// Stand-in for Minecraft's LoomMenu (the game can't be had here): banner, dye and pattern slots and the
// result. The stand-in has no banner patterns, so no pattern is ever selected and a banner gets no result.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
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
        this.bannerSlot = addSlot(new Slot(inputContainer, 0, 13, 26));
        this.dyeSlot = addSlot(new Slot(inputContainer, 1, 33, 26));
        this.patternSlot = addSlot(new Slot(inputContainer, 2, 23, 45));
        this.resultSlot = addSlot(new Slot(outputContainer, 0, 143, 58));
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
