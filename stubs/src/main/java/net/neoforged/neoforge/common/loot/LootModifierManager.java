// Stand-in for NeoForge's LootModifierManager (NeoForge can't be had here): loads the global loot modifiers
// named in data/neoforge/loot_modifiers/global_loot_modifiers.json and applies them, in order, to every roll.
package net.neoforged.neoforge.common.loot;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class LootModifierManager {
    private static final List<IGlobalLootModifier> MODIFIERS = new ArrayList<>();

    private LootModifierManager() {
    }

    public static void load(Map<String, JsonElement> files, List<String> errors) {
        MODIFIERS.clear();
        // Only this one file is read and its replace flag is ignored, where NeoForge merges the
        // lists from all data packs unless one sets replace to true.
        JsonElement list = files.get("neoforge/loot_modifiers/global_loot_modifiers.json");
        if (list == null) {
            return;
        }
        for (JsonElement entry : list.getAsJsonObject().getAsJsonArray("entries")) {
            ResourceLocation id = ResourceLocation.parse(entry.getAsString());
            JsonElement json = files.get(id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json");
            if (json == null) {
                errors.add("Missing global loot modifier " + id);
                continue;
            }
            IGlobalLootModifier.DIRECT_CODEC.parse(JsonOps.INSTANCE, json).ifSuccess(MODIFIERS::add)
                    .ifError(e -> errors.add("Failed to load global loot modifier " + id + ": " + e.message()));
        }
    }

    public static List<IGlobalLootModifier> getAllLootMods() {
        return List.copyOf(MODIFIERS);
    }

    /** NeoForge's CommonHooks.modifyLoot: tags the roll with its table id, then runs every modifier. */
    public static ObjectArrayList<ItemStack> modifyLoot(ResourceLocation lootTableId, ObjectArrayList<ItemStack> loot,
            LootContext context) {
        context.setQueriedLootTableId(lootTableId);
        for (IGlobalLootModifier modifier : MODIFIERS) {
            loot = modifier.apply(loot, context);
        }
        return loot;
    }
}
