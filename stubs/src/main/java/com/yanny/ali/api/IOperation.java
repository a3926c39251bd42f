// Stand-in for Advanced Loot Info's IOperation (the loot-viewer mod can't be had here).
package com.yanny.ali.api;

import net.minecraft.world.item.ItemStack;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/** What a global loot modifier does to the entries of a loot page whose stacks match the predicate. */
public sealed interface IOperation {
    Predicate<ItemStack> predicate();

    /** Adds the node. */
    record AddOperation(Predicate<ItemStack> predicate, IDataNode node) implements IOperation {
    }

    /** Puts the nodes made from a matching entry in its place. */
    record ReplaceOperation(Predicate<ItemStack> predicate, Function<IDataNode, List<IDataNode>> factory)
            implements IOperation {
    }

    /** Takes a matching entry away (the factory gives what shows instead, or null). */
    record RemoveOperation(Predicate<ItemStack> predicate, Function<IDataNode, IDataNode> factory)
            implements IOperation {
    }
}
