/*
 * Describes the mod's global loot modifiers to the ALI loot-info plugin and registers the side
 * dish merchant's trades for it. Each modifier class maps to a builder that returns one page of
 * operations (add, replace, table, union, remove). A builder goes through page(), which reads the
 * modifier's conditions by reflection and passes the ones ALI cannot explain on to the operation
 * builder. The chest builders also go through chestPage(), which yields no operations while chest
 * loot is disabled in the config. The chest builders take their pool tables from the modifier
 * class by reflection, choosing each pool by name and falling back to its position.
 */
package com.renlanor.northeast_china_delight.compat.ali;

import com.renlanor.northeast_china_delight.NortheastChinaConfig;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.loot.ButcherLootModifier;
import com.renlanor.northeast_china_delight.loot.ChestLootConfigModifier;
import com.renlanor.northeast_china_delight.loot.FishermanLootModifier;
import com.renlanor.northeast_china_delight.loot.NortheastFishingLootModifier;
import com.renlanor.northeast_china_delight.loot.PigOffalLootModifier;
import com.renlanor.northeast_china_delight.loot.StructureSeedsLootModifier;
import com.renlanor.northeast_china_delight.loot.VillageSeedsLootModifier;
import com.renlanor.northeast_china_delight.util.DdIds;
import com.renlanor.northeast_china_delight.villager.SideDishMerchantTrades;
import com.yanny.aci.api.NumberExpr;
import com.yanny.ali.api.AliEntrypoint;
import com.yanny.ali.api.IOperation;
import com.yanny.ali.api.IServerRegistry;
import com.yanny.ali.api.IServerUtils;
import com.yanny.ali.api.TradeLevelInfo;
import com.yanny.ali.plugin.glm.GlobalLootModifierUtils;
import com.yanny.ali.plugin.glm.IGlobalLootModifierPlugin;
import com.yanny.ali.plugin.glm.IPageLootModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/**
 * ALI 插件：用 {@link AliGlmNodes} 的节点（{@code union}/{@code table}/{@code add}/{@code replace}/{@code remove}）
 * 描述本模组的全局战利品修改器，并注册配菜商人的交易。
 */
@AliEntrypoint
public final class AliGlmPlugin implements IGlobalLootModifierPlugin {

    @Override
    public String getModId() {
        return "northeast_china_delight";
    }

    @Override
    public void registerGlobalLootModifier(IRegistry registry) {
        // ALI calls the builder that matches a modifier's class and passes in the concrete
        // modifier instance.
        registry.registerGlobalLootModifier(PigOffalLootModifier.class, AliGlmPlugin::pigOffal);
        registry.registerGlobalLootModifier(NortheastFishingLootModifier.class, AliGlmPlugin::fishing);
        registry.registerGlobalLootModifier(ButcherLootModifier.class, AliGlmPlugin::butcher);
        registry.registerGlobalLootModifier(FishermanLootModifier.class, AliGlmPlugin::fisherman);
        registry.registerGlobalLootModifier(StructureSeedsLootModifier.class, AliGlmPlugin::structureSeeds);
        registry.registerGlobalLootModifier(VillageSeedsLootModifier.class, AliGlmPlugin::villageSeeds);
        registry.registerGlobalLootModifier(ChestLootConfigModifier.class, AliGlmPlugin::chestLootConfig);
    }

    @Override
    public void registerServer(IServerRegistry registry) {
        // Each trade level gets a constant expression: 3 for level 5 and above, and 2 below that.
        // For example, level 4 gives 2.
        registry.registerTrades(DdIds.of("northeast_china_delight", "side_dish_merchant"),
                EntityType.VILLAGER, SideDishMerchantTrades::tradeListingArrays,
                level -> new TradeLevelInfo(
                        NumberExpr.constant(level >= 5 ? 3D : 2D)));
    }

    private static Optional<IPageLootModifier> pigOffal(IServerUtils utils, PigOffalLootModifier modifier) {
        return Optional.of(page(utils, modifier, conds -> {
            List<IOperation> out = new ArrayList<>();
            NumberExpr count = AliGlmNodes.count(1, 1);
            // Every offal item uses the same flat 20% chance and a fixed count of 1.
            float chance = 0.20F;
            for (Item item : AliGlmData.pigOffalItems()) out.add(AliGlmNodes.add(utils, conds, item, chance, count));
            // Each pair swaps the item in pair[0] for the smoked item in pair[1] at that same
            // chance and count.
            for (Item[] pair : AliGlmData.pigOffalSmoked()) out.add(AliGlmNodes.replace(utils, conds, pair[0], pair[1], chance, count));
            return out;
        }));
    }

    // 钓鱼的各个池子通过反射取出后合并
    private static Optional<IPageLootModifier> fishing(IServerUtils utils, NortheastFishingLootModifier modifier) {
        // Every table that reflection finds on the class goes into one union with a count of 1..1.
        // None is chosen by name.
        return Optional.of(page(utils, modifier, conds -> AliGlmNodes.union(utils, conds, AliGlmReflection.tablesOf(NortheastFishingLootModifier.class), AliGlmNodes.count(1, 1))));
    }

    private static Optional<IPageLootModifier> butcher(IServerUtils utils, ButcherLootModifier modifier) {
        // The raw pool drops 1–2 items at BUTCHER_RAW and the dish pool drops 1 item at
        // BUTCHER_DISH.
        return Optional.of(chestPage(utils, modifier, conds -> twoTier(utils, conds, ButcherLootModifier.class, AliGlmData.BUTCHER_RAW, 1, 2, AliGlmData.BUTCHER_DISH, 1, 1)));
    }

    private static Optional<IPageLootModifier> fisherman(IServerUtils utils, FishermanLootModifier modifier) {
        // Same two-tier layout as the butcher, using the fisherman's chances.
        return Optional.of(chestPage(utils, modifier, conds -> twoTier(utils, conds, FishermanLootModifier.class, AliGlmData.FISHERMAN_RAW, 1, 2, AliGlmData.FISHERMAN_DISH, 1, 1)));
    }

    private static Optional<IPageLootModifier> structureSeeds(IServerUtils utils, StructureSeedsLootModifier modifier) {
        return Optional.of(chestPage(utils, modifier, conds -> {
            // If no table is named SEEDS, the first table is used. If the class has no tables, the
            // page is empty.
            AliGlmReflection.Table pool = tableAt(AliGlmReflection.tablesOf(StructureSeedsLootModifier.class), "SEEDS", 0);
            return pool == null ? List.of() : AliGlmNodes.table(utils, conds, pool, AliGlmData.STRUCTURE_SEEDS, AliGlmNodes.count(1, 2));
        }));
    }

    private static Optional<IPageLootModifier> villageSeeds(IServerUtils utils, VillageSeedsLootModifier modifier) {
        return Optional.of(chestPage(utils, modifier, conds -> {
            List<IOperation> out = new ArrayList<>();
            AliGlmReflection.Table temperate = tableAt(AliGlmReflection.tablesOf(VillageSeedsLootModifier.class), "TEMPERATE", 0);
            if (temperate != null) out.addAll(AliGlmNodes.table(utils, conds, temperate, AliGlmData.VILLAGE_SEEDS, AliGlmNodes.count(1, 2)));
            // slot is the processed share of the roll. Each processed item's chance is slot times
            // its own weight. For example, a share of 1 out of a total of 4 gives 0.25, and a
            // weight of 0.5 then gives 0.125.
            float slot = AliGlmData.VILLAGE_SEEDS_PROCESSED / AliGlmData.VILLAGE_PROCESSED_TOTAL;
            out.add(AliGlmNodes.add(utils, conds, ModItems.CORN_FLOUR.get(), slot * AliGlmData.VILLAGE_PROCESSED_CORN_FLOUR, AliGlmNodes.count(1, 3)));
            out.add(AliGlmNodes.add(utils, conds, ModItems.WATER_DOUGH.get(), slot * AliGlmData.VILLAGE_PROCESSED_WATER_DOUGH, AliGlmNodes.count(1, 3)));
            out.add(AliGlmNodes.add(utils, conds, ModItems.PEANUT_BUTTER.get(), slot * AliGlmData.VILLAGE_PROCESSED_PEANUT_BUTTER, AliGlmNodes.count(1, 1)));
            out.add(AliGlmNodes.add(utils, conds, ModItems.PICKLED_SNOW_MUSTARD.get(), slot * AliGlmData.VILLAGE_PROCESSED_PICKLED_SNOW_MUSTARD, AliGlmNodes.count(1, 2)));
            return out;
        }));
    }

    // 仅作用于 CHEST 上下文：移除配置中未被允许的物品，其他上下文不动。
    private static Optional<IPageLootModifier> chestLootConfig(IServerUtils utils, ChestLootConfigModifier modifier) {
        return Optional.of(GlobalLootModifierUtils.getLootModifier(utils, modifier, List.of(), (page, conds) -> {
            // Pages for any other loot context get no operations, so their loot is described as
            // unchanged.
            if (page.paramSet() != LootContextParamSets.CHEST) return List.of();
            // The predicate is true for items the config does not allow, looked up by registry id.
            // Those items are removed.
            return List.of(AliGlmNodes.remove(stack -> !NortheastChinaConfig.isChestLootItemAllowed(
                    BuiltInRegistries.ITEM.getKey(stack.getItem()))));
        }));
    }

    /**
     * Builds the raw-ingredient and cooked-dish pools of a chest modifier, each with its own
     * chance and count range. A pool that cannot be found is skipped and does not fail the page.
     */
    private static List<IOperation> twoTier(IServerUtils utils, List<LootItemCondition> conds, Class<?> cls,
                                            float rawChance, int rawMin, int rawMax, float dishChance, int dishMin, int dishMax) {
        List<IOperation> out = new ArrayList<>();
        List<AliGlmReflection.Table> tables = AliGlmReflection.tablesOf(cls);
        AliGlmReflection.Table raw = tableAt(tables, "RAW", 0);
        // RAW falls back to index 0 and DISH to index 1. If a class has one unnamed table, that
        // table becomes raw and no dish pool is added.
        AliGlmReflection.Table dish = tableAt(tables, "DISH", 1);
        if (raw != null) out.addAll(AliGlmNodes.table(utils, conds, raw, rawChance, AliGlmNodes.count(rawMin, rawMax)));
        if (dish != null) out.addAll(AliGlmNodes.table(utils, conds, dish, dishChance, AliGlmNodes.count(dishMin, dishMax)));
        return out;
    }

    /** 把操作构造器包成一页；构造器收到的是未能解释的条件。 */
    private static IPageLootModifier page(IServerUtils utils, Object transformer, Function<List<LootItemCondition>, List<IOperation>> fn) {
        // The conditions come from the modifier instance by reflection and are handed to ALI so it
        // can describe the ones it understands.
        List<LootItemCondition> conds = AliGlmReflection.conditionsOf(transformer);
        // Only the unsupported conditions reach fn. The entry argument is not used.
        return GlobalLootModifierUtils.getLootModifier(utils, transformer, conds, (entry, unsupported) -> fn.apply(unsupported));
    }

    private static IPageLootModifier chestPage(IServerUtils utils, Object transformer, Function<List<LootItemCondition>, List<IOperation>> fn) {
        // The config flag is read when ALI builds the operations. When it is off, the page still
        // exists but is empty.
        return page(utils, transformer, conds -> NortheastChinaConfig.isChestLootEnabled() ? fn.apply(conds) : List.of());
    }

    /** 优先按名称取池子；名称找不到时按位置取，越界则返回 null。 */
    private static AliGlmReflection.Table tableAt(List<AliGlmReflection.Table> tables, String bucket, int fallbackIndex) {
        // A name match wins even when that table sits at a different index.
        for (AliGlmReflection.Table table : tables) if (table.name().equals(bucket)) return table;
        // For example, with tables [A, B] and no match, index 1 returns B. With only [A], index 1
        // returns null.
        return fallbackIndex < tables.size() ? tables.get(fallbackIndex) : null;
    }

}
