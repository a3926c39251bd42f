// Stand-in for NeoForge's RegisterClientExtensionsEvent (NeoForge can't be had here).
package net.neoforged.neoforge.client.event;

import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.fluids.FluidType;

/** Fired on the mod bus for mods to attach client behaviour to their items and fluids. */
public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    public void registerItem(IClientItemExtensions extensions, ItemLike... items) {
        IClientItemExtensions.register(extensions, items);
    }

    public void registerFluidType(IClientFluidTypeExtensions extensions, FluidType... types) {
        IClientFluidTypeExtensions.register(extensions, types);
    }
}
