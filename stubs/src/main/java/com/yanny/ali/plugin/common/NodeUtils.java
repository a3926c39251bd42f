// Stand-in for Advanced Loot Info's NodeUtils (the loot-viewer mod can't be had here).
package com.yanny.ali.plugin.common;

import com.yanny.aci.api.NumberExpr;
import com.yanny.ali.api.IServerUtils;
import com.yanny.ali.plugin.server.LootCount;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import java.util.List;

public final class NodeUtils {
    private NodeUtils() {
    }

    /** The chance a node shows; its conditions are listed in the tooltip. */
    public static LootCount getChance(IServerUtils utils, List<LootItemCondition> conditions, float chance) {
        return LootCount.of(NumberExpr.constant(chance));
    }

    /** The most of the item one stack holds. */
    public static int getCountLimit(ItemStack stack) {
        return stack.getMaxStackSize();
    }
}
