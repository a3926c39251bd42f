// Stand-in for Advanced Loot Info's ItemNode (the loot-viewer mod can't be had here).
package com.yanny.ali.plugin.common.nodes;

import com.yanny.aci.api.NumberExpr;
import com.yanny.ali.api.IDataNode;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import java.util.List;

/** An item on a loot page with its chance, count, tooltip, loot functions and conditions. */
public record ItemNode(float chance, NumberExpr count, ItemStack stack, List<String> tooltip, List<?> functions,
        List<LootItemCondition> conditions) implements IDataNode {
}
