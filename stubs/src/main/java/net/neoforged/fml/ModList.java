// Stand-in for FML's ModList (NeoForge's loader can't be had here).
package net.neoforged.fml;

import net.minecraft.core.registries.BuiltInRegistries;

import java.util.Set;

/**
 * The mods present. In the stand-in a mod is present when its blocks or items are registered: the
 * game, the mod being loaded, and the other mods whose content the host registers by id.
 */
public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private static final Set<String> ALWAYS = Set.of("minecraft", "neoforge");

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return ALWAYS.contains(modId)
                || BuiltInRegistries.ITEM.keySet().stream().anyMatch(id -> id.getNamespace().equals(modId))
                || BuiltInRegistries.BLOCK.keySet().stream().anyMatch(id -> id.getNamespace().equals(modId));
    }
}
