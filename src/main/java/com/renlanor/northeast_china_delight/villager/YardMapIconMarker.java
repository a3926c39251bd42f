/*
 * Holds the identifiers and translated label for the northeast yard map marker, plus a per-thread
 * flag that map-drawing code can set and read to skip the default marker drawing.
 */
package com.renlanor.northeast_china_delight.villager;

import net.minecraft.network.chat.Component;

public final class YardMapIconMarker {
    public static final String DECORATION_ID = "northeast_china_delight:northeast_yard";
    public static final String MARKER_TRANSLATION_KEY =
            "map_decoration.northeast_china_delight.northeast_yard";
    public static final Component MARKER_COMPONENT = Component.translatable(MARKER_TRANSLATION_KEY);

    /**
     * Each thread sees its own value, starting at false, so a set on one thread never affects
     * another, and callers must reset it themselves.
     */
    private static final ThreadLocal<Boolean> SUPPRESS_VANILLA_DRAW =
            ThreadLocal.withInitial(() -> Boolean.FALSE);

    private YardMapIconMarker() {
    }

    public static boolean isSuppressingVanillaDraw() {
        return Boolean.TRUE.equals(SUPPRESS_VANILLA_DRAW.get());
    }

    public static void setSuppressVanillaDraw(boolean suppress) {
        SUPPRESS_VANILLA_DRAW.set(suppress);
    }
}
