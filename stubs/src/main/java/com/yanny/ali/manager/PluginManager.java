// Stand-in for Advanced Loot Info's plugin loading (the loot-viewer mod can't be had here): finds the
// @AliEntrypoint plugins among a mod's classes, lets them register and keeps the pages made from it.
package com.yanny.ali.manager;

import com.yanny.ali.api.AliEntrypoint;
import com.yanny.ali.api.IPlugin;
import com.yanny.ali.api.IServerRegistry;
import com.yanny.ali.api.IServerUtils;
import com.yanny.ali.api.TradeLevelInfo;
import com.yanny.ali.plugin.glm.IGlobalLootModifierPlugin;
import com.yanny.ali.plugin.glm.IPageLootModifier;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.IntFunction;
import java.util.function.Supplier;

public final class PluginManager {
    private static final IServerUtils UTILS = new IServerUtils() {
    };
    private static final Map<Class<?>, BiFunction<IServerUtils, Object, Optional<IPageLootModifier>>> GETTERS =
            new HashMap<>();
    private static final Map<IGlobalLootModifier, IPageLootModifier> LOOT_PAGES = new LinkedHashMap<>();
    private static final List<TradePage> TRADE_PAGES = new ArrayList<>();

    /** A trader's page: its listings by level and how many of them it offers at each. */
    public record TradePage(ResourceLocation id, EntityType<?> entityType,
            Int2ObjectMap<VillagerTrades.ItemListing[]> listings, Int2ObjectMap<TradeLevelInfo> levels) {
    }

    private PluginManager() {
    }

    /** Creates each plugin, lets it register, then makes the pages of the loaded modifiers and of the trades. */
    public static void load(List<Class<?>> classes, List<IGlobalLootModifier> modifiers, List<String> report) {
        for (Class<?> type : classes) {
            if (!type.isAnnotationPresent(AliEntrypoint.class)) {
                continue;
            }
            IPlugin plugin;
            try {
                plugin = (IPlugin) type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to create ALI plugin " + type.getName(), e);
            }
            if (plugin instanceof IGlobalLootModifierPlugin glm) {
                glm.registerGlobalLootModifier(new IGlobalLootModifierPlugin.IRegistry() {
                    @Override
                    public <T extends IGlobalLootModifier> void registerGlobalLootModifier(Class<T> modifier,
                            BiFunction<IServerUtils, T, Optional<IPageLootModifier>> getter) {
                        GETTERS.put(modifier, (utils, m) -> getter.apply(utils, modifier.cast(m)));
                    }
                });
            }
            plugin.registerServer(new IServerRegistry() {
                @Override
                public void registerTrades(ResourceLocation id, EntityType<?> entityType,
                        Supplier<Int2ObjectMap<VillagerTrades.ItemListing[]>> trades,
                        IntFunction<TradeLevelInfo> levelInfo) {
                    Int2ObjectMap<VillagerTrades.ItemListing[]> listings = trades.get();
                    Int2ObjectMap<TradeLevelInfo> levels = new Int2ObjectOpenHashMap<>();
                    listings.keySet().forEach((int level) -> levels.put(level, levelInfo.apply(level)));
                    TRADE_PAGES.add(new TradePage(id, entityType, listings, levels));
                }
            });
            report.add("ALI plugin of " + plugin.getModId() + " (" + type.getSimpleName() + ")");
        }
        for (IGlobalLootModifier modifier : modifiers) {
            BiFunction<IServerUtils, Object, Optional<IPageLootModifier>> getter = GETTERS.get(modifier.getClass());
            if (getter != null) {
                getter.apply(UTILS, modifier).ifPresent(page -> LOOT_PAGES.put(modifier, page));
            }
        }
        if (!GETTERS.isEmpty() || !TRADE_PAGES.isEmpty()) {
            report.add("ALI: " + LOOT_PAGES.size() + " global loot modifier page(s), " + TRADE_PAGES.size()
                    + " trade page(s)");
        }
    }

    public static Map<IGlobalLootModifier, IPageLootModifier> lootModifierPages() {
        return Collections.unmodifiableMap(LOOT_PAGES);
    }

    public static List<TradePage> tradePages() {
        return List.copyOf(TRADE_PAGES);
    }
}
