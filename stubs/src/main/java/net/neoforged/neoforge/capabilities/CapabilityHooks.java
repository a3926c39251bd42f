// Stand-in for NeoForge's CapabilityHooks (NeoForge can't be had here): the capabilities NeoForge itself gives
// vanilla blocks, registered before the mods' own.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public final class CapabilityHooks {
    private CapabilityHooks() {
    }

    public static void registerVanillaProviders(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, BlockEntityType.CHEST,
                (chest, side) -> new InvWrapper(chest));
    }
}
