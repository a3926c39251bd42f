// Stand-in for Advanced Loot Info's GlobalLootModifierUtils (the loot-viewer mod can't be had here).
package com.yanny.ali.plugin.glm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import com.yanny.ali.api.IOperation;
import com.yanny.ali.api.IServerUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

public final class GlobalLootModifierUtils {
    private GlobalLootModifierUtils() {
    }

    /**
     * A modifier's page: its loot-table-id conditions (alone or all terms of an any_of) choose the tables it
     * acts on; the conditions it can't read that way go to {@code operations} with each page.
     */
    public static IPageLootModifier getLootModifier(IServerUtils utils, Object modifier,
            List<LootItemCondition> conditions,
            BiFunction<IPageLootModifier.Page, List<LootItemCondition>, List<IOperation>> operations) {
        List<ResourceLocation> tables = new ArrayList<>();
        List<LootItemCondition> unsupported = new ArrayList<>();
        for (LootItemCondition condition : conditions) {
            List<ResourceLocation> ids = tableIds(LootItemCondition.DIRECT_CODEC.encodeStart(JsonOps.INSTANCE,
                    condition).getOrThrow().getAsJsonObject());
            if (ids.isEmpty()) {
                unsupported.add(condition);
            } else {
                tables.addAll(ids);
            }
        }
        return new IPageLootModifier() {
            @Override
            public List<ResourceLocation> tables() {
                return List.copyOf(tables);
            }

            @Override
            public List<IOperation> operations(Page page) {
                return tables.isEmpty() || tables.contains(page.table()) ? operations.apply(page, unsupported)
                        : List.of();
            }
        };
    }

    private static List<ResourceLocation> tableIds(JsonObject condition) {
        String type = condition.get("condition").getAsString();
        if (type.equals("neoforge:loot_table_id")) {
            return List.of(ResourceLocation.parse(condition.get("loot_table_id").getAsString()));
        }
        List<ResourceLocation> ids = new ArrayList<>();
        if (type.equals("minecraft:any_of")) {
            for (JsonElement term : condition.getAsJsonArray("terms")) {
                List<ResourceLocation> one = tableIds(term.getAsJsonObject());
                if (one.isEmpty()) {
                    return List.of();
                }
                ids.addAll(one);
            }
        }
        return ids;
    }
}
