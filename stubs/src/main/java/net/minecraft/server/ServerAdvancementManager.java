// Stand-in for Minecraft's ServerAdvancementManager (the game can't be had here): advancements loaded from data packs.
package net.minecraft.server;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class ServerAdvancementManager {
    /**
     * Refilled in place, so older getAllAdvancements views change; the game replaces the map.
     */
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    public void replace(Collection<AdvancementHolder> loaded) {
        advancements.clear();
        loaded.forEach(a -> advancements.put(a.id(), a));
    }

    @Nullable
    public AdvancementHolder get(ResourceLocation id) {
        return advancements.get(id);
    }

    public Collection<AdvancementHolder> getAllAdvancements() {
        return advancements.values();
    }
}
