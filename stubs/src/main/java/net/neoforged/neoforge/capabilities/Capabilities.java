// Stand-in for NeoForge's Capabilities (NeoForge can't be had here): the standard capabilities.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Only these three capabilities exist here. NeoForge's Capabilities also holds energy storage,
 * entity and item-stack item handler capabilities.
 */
public final class Capabilities {
    private Capabilities() {
    }

    public static final class FluidHandler {
        public static final BlockCapability<IFluidHandler, Direction> BLOCK =
                BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("neoforge", "fluid_handler"),
                        IFluidHandler.class);
        public static final ItemCapability<net.neoforged.neoforge.fluids.capability.IFluidHandlerItem, Void> ITEM =
                ItemCapability.createVoid(ResourceLocation.fromNamespaceAndPath("neoforge", "fluid_handler_item"),
                        net.neoforged.neoforge.fluids.capability.IFluidHandlerItem.class);

        private FluidHandler() {
        }
    }

    public static final class ItemHandler {
        public static final BlockCapability<IItemHandler, Direction> BLOCK =
                BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("neoforge", "item_handler"),
                        IItemHandler.class);

        private ItemHandler() {
        }
    }
}
