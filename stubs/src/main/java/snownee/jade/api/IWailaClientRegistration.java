// Stand-in for Jade's IWailaClientRegistration (Jade can't be had here).
package snownee.jade.api;

import net.minecraft.world.level.block.Block;

public interface IWailaClientRegistration {
    /** The provider adds its lines to the tooltip of every block of that class (or a subclass). */
    void registerBlockComponent(IComponentProvider<BlockAccessor> provider, Class<? extends Block> blockClass);
}
