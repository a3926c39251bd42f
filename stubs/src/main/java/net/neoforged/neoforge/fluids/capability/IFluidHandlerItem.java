// Stand-in for NeoForge's IFluidHandlerItem (NeoForge can't be had here): the fluid tanks of an item stack.
package net.neoforged.neoforge.fluids.capability;

import net.minecraft.world.item.ItemStack;

public interface IFluidHandlerItem extends IFluidHandler {
    /** The item after the fills and drains so far, which may be another stack than the one asked. */
    ItemStack getContainer();
}
