// Stand-in for Minecraft's AbstractContainerMenu (the game can't be had here): the slots a container
// screen shows.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;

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

    /** One of the menu's containers changed. */
    public void slotsChanged(Container container) {
        broadcastChanges();
    }

    /** Sends changed slots to the viewing client; the stand-in's client reads the same menu. */
    public void broadcastChanges() {
    }
}
