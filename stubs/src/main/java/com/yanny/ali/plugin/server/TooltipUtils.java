// Stand-in for Advanced Loot Info's TooltipUtils (the loot-viewer mod can't be had here).
package com.yanny.ali.plugin.server;

import com.yanny.aci.api.NumberExpr;
import com.yanny.aci.tooltip.TooltipBuilder;
import com.yanny.ali.api.IServerUtils;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import java.util.List;

public final class TooltipUtils {
    private TooltipUtils() {
    }

    /** An item node's tooltip: chance, count (at most a stack) and one line per condition. */
    public static TooltipBuilder getTooltip(IServerUtils utils, int pad, LootCount chance, LootCount count,
            int countLimit, List<?> functions, List<LootItemCondition> conditions) {
        NumberExpr c = count.value();
        TooltipBuilder tooltip = new TooltipBuilder()
                .add("Chance: " + chance.value().min() * 100 + "%")
                .add("Count: " + (int) Math.min(c.min(), countLimit) + (c.max() > c.min() ? "-"
                        + (int) Math.min(c.max(), countLimit) : ""));
        conditions.forEach(condition -> tooltip.add("Condition: " + condition.conditionType()));
        return tooltip;
    }
}
