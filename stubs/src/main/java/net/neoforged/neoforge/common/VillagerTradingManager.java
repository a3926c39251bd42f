// Stand-in for NeoForge's VillagerTradingManager (NeoForge can't be had here): rebuilds the trade tables.
package net.neoforged.neoforge.common;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.npc.VillagerTrades.ItemListing;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Posts {@link VillagerTradesEvent} for every profession, starting from the game's own tables each time. */
public class VillagerTradingManager {
    private static final Map<VillagerProfession, Int2ObjectMap<ItemListing[]>> VANILLA_TRADES = new HashMap<>();

    static {
        VillagerTrades.TRADES.forEach((profession, trades) -> {
            Int2ObjectMap<ItemListing[]> copy = new Int2ObjectOpenHashMap<>();
            trades.int2ObjectEntrySet().forEach(e -> copy.put(e.getIntKey(), Arrays.copyOf(e.getValue(), e.getValue().length)));
            VANILLA_TRADES.put(profession, copy);
        });
    }

    private VillagerTradingManager() {
    }

    /** NeoForge runs this when the server's data is loaded; the stand-in host calls it after loading the data pack. */
    public static void loadTrades(RegistryAccess registries) {
        for (VillagerProfession profession : BuiltInRegistries.VILLAGER_PROFESSION) {
            Int2ObjectMap<ItemListing[]> trades = VANILLA_TRADES.getOrDefault(profession, new Int2ObjectOpenHashMap<>());
            Int2ObjectMap<List<ItemListing>> mutableTrades = new Int2ObjectOpenHashMap<>();
            for (int level = 1; level < 6; level++) {
                mutableTrades.put(level, NonNullList.create());
            }
            trades.int2ObjectEntrySet().forEach(e -> mutableTrades.get(e.getIntKey()).addAll(Arrays.asList(e.getValue())));
            NeoForge.EVENT_BUS.post(new VillagerTradesEvent(mutableTrades, profession, registries));
            Int2ObjectMap<ItemListing[]> newTrades = new Int2ObjectOpenHashMap<>();
            mutableTrades.int2ObjectEntrySet().forEach(e -> newTrades.put(e.getIntKey(), e.getValue().toArray(new ItemListing[0])));
            VillagerTrades.TRADES.put(profession, newTrades);
        }
    }
}
