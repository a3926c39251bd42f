// Stand-in for Advanced Loot Info's IServerRegistry (the loot-viewer mod can't be had here).
package com.yanny.ali.api;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.VillagerTrades;

import java.util.function.IntFunction;
import java.util.function.Supplier;

/** What a plugin hands the loot viewer's server side. */
public interface IServerRegistry {
    /** A trader's listings by level, and per level how many of them a trader offers. */
    void registerTrades(ResourceLocation id, EntityType<?> entityType,
            Supplier<Int2ObjectMap<VillagerTrades.ItemListing[]>> trades, IntFunction<TradeLevelInfo> levelInfo);
}
