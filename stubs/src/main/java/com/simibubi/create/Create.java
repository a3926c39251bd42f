// Stand-in for Create's mod class (Create can't be had here): registers the Create content the host has, before
// the other mods are constructed, so that Create counts as loaded.
package com.simibubi.create;

import com.simibubi.create.content.kinetics.fan.processing.AllFanProcessingTypes;

public final class Create {
    private Create() {
    }

    public static void init() {
        AllBlocks.register();
        AllBlockEntityTypes.register();
        AllFanProcessingTypes.register();
    }
}
