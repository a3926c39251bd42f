// Stand-in for the loot viewer Advanced Loot Info's NumberExpr (package com.yanny.aci; the mod can't be had here).
package com.yanny.aci.api;

/** A number a loot view shows: one value, or a range from {@code min} to {@code max}. */
public record NumberExpr(double min, double max) {
    public static NumberExpr constant(double value) {
        return new NumberExpr(value, value);
    }

    public static NumberExpr range(double min, double max) {
        return new NumberExpr(min, max);
    }
}
