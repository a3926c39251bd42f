// Stand-in for NeoForge's RegisterCapabilitiesEvent (NeoForge can't be had here).
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Fired on the mod bus for mods to attach capabilities to their blocks and block entities. */
public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    public <T, C> void registerBlock(BlockCapability<T, C> capability, IBlockCapabilityProvider<T, C> provider,
            Block... blocks) {
        for (Block block : blocks) {
            capability.registerBlock(provider, block);
        }
    }

    public <T, C> void registerItem(ItemCapability<T, C> capability,
            ICapabilityProvider<net.minecraft.world.item.ItemStack, C, T> provider,
            net.minecraft.world.level.ItemLike... items) {
        for (net.minecraft.world.level.ItemLike item : items) {
            capability.registerItem(provider, item.asItem());
        }
    }

    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability,
            BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
        // Providers are kept per block entity type, not spread over the type's valid blocks as in
        // NeoForge. BlockCapability calls them only when a block entity exists, so be is never
        // null here.
        capability.registerBlockEntity((level, pos, state, be, context) -> type == be.getType()
                ? provider.getCapability((BE) be, context) : null, type);
    }
}
