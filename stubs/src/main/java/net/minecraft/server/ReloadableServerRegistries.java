// Stand-in for Minecraft's ReloadableServerRegistries (the game can't be had here): the loot tables of the
// data pack, from data/<namespace>/loot_table/.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ReloadableServerRegistries {
    private static final Map<ResourceLocation, LootTable> LOOT_TABLES = new HashMap<>();

    private ReloadableServerRegistries() {
    }

    public static void load(Map<String, JsonElement> files, List<String> errors) {
        LOOT_TABLES.clear();
        files.forEach((path, json) -> {
            String[] parts = path.split("/", 3);
            if (parts.length == 3 && parts[1].equals("loot_table")) {
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(parts[0],
                        parts[2].substring(0, parts[2].length() - ".json".length()));
                LootTable.DIRECT_CODEC.parse(JsonOps.INSTANCE, json).ifSuccess(table -> {
                    table.setLootTableId(id);
                    LOOT_TABLES.put(id, table);
                }).ifError(e -> errors.add("Failed to load loot table " + id + ": " + e.message()));
            }
        });
    }

    public static int lootTableCount() {
        return LOOT_TABLES.size();
    }

    /** What the server hands out: tables by key, the empty table for an unknown one. */
    public static class Holder {
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return LOOT_TABLES.getOrDefault(key.location(), LootTable.EMPTY);
        }
    }
}
