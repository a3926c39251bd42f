// Stand-in for Minecraft's ItemCost (the game can't be had here): what a trade asks for.
package net.minecraft.world.item.trading;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** An item and count a trade costs (the game's component conditions are left out: the mod sets none). */
public record ItemCost(Holder<Item> item, int count, ItemStack itemStack) {
    public ItemCost(ItemLike item, int count) {
        this(item.asItem().builtInRegistryHolder(), count, new ItemStack(item, count));
    }
}
