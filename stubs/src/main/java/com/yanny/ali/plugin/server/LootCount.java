// Stand-in for Advanced Loot Info's LootCount (the loot-viewer mod can't be had here).
package com.yanny.ali.plugin.server;

import com.yanny.aci.api.NumberExpr;

/** A chance or count as a tooltip shows it. */
public record LootCount(NumberExpr value) {
    public static LootCount of(NumberExpr value) {
        return new LootCount(value);
    }
}
