/*
 * Reports whether another mod is loaded, by mod id, through the loader's ModList, with a shortcut
 * for the id "create".
 */
package com.renlanor.northeast_china_delight.compat;

import net.neoforged.fml.ModList;

public final class OptionalMods {

    private OptionalMods() {}

    public static boolean create() {
        return isLoaded("create");
    }

    public static boolean isLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }
}
