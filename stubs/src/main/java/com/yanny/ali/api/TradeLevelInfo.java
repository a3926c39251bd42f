// Stand-in for Advanced Loot Info's TradeLevelInfo (the loot-viewer mod can't be had here).
package com.yanny.ali.api;

import com.yanny.aci.api.NumberExpr;

/** How many offers a trader takes at one level. */
public record TradeLevelInfo(NumberExpr offers) {
}
