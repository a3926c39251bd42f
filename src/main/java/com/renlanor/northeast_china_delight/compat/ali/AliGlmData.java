/*
 * Central tuning values and item groupings for the ALI loot pages. It holds float chances for
 * butcher, fisherman, structure and village drops, and integer counts for the village
 * processed-item split. Its item lists are built with List.of, which makes them unmodifiable, and
 * they are made anew on each call.
 */
package com.renlanor.northeast_china_delight.compat.ali;

import com.renlanor.northeast_china_delight.item.ModItems;

import java.util.List;

import net.minecraft.world.item.Item;

/**
 * 暴露 ALI 拆分 GLM Loot Page 所需的数据，供 {@link AliGlmPlugin} 调用。
 * <p>复杂逻辑在 {@link AliGlmReflection} / {@link AliGlmNodes}。
 */
final class AliGlmData {

    // === 数值基线，集中维护便于调平 ===
    static final float BUTCHER_RAW             = 0.18f;
    static final float BUTCHER_DISH            = 0.10f;
    static final float FISHERMAN_RAW           = 0.18f;
    static final float FISHERMAN_DISH          = 0.10f;
    static final float STRUCTURE_SEEDS         = 0.15f;
    static final float VILLAGE_SEEDS           = 0.55f;
    static final float VILLAGE_SEEDS_PROCESSED = 0.15f;

    /**
     * The four per-item counts below add up to this total: 5 + 4 + 3 + 2 = 14.
     */
    static final int VILLAGE_PROCESSED_TOTAL                = 14;
    static final int VILLAGE_PROCESSED_CORN_FLOUR           = 5;
    static final int VILLAGE_PROCESSED_WATER_DOUGH          = 4;
    static final int VILLAGE_PROCESSED_PEANUT_BUTTER        = 3;
    static final int VILLAGE_PROCESSED_PICKLED_SNOW_MUSTARD = 2;

    /**
     * Calls get() on each ModItems entry at call time, so the list holds whatever those entries
     * return then.
     */
    static List<Item> pigOffalItems() {
        return List.of(
                ModItems.PORK_RIBS.get(), ModItems.PORK_INTESTINE.get(),
                ModItems.PORK_HOCK.get(), ModItems.PIG_BLOOD.get(),
                ModItems.PIG_LIVER.get(), ModItems.PORK_FAT.get(),
                ModItems.OIL_EDGE.get());
    }

    /** 生熟对 [生, 熏制]。 */
    static List<Item[]> pigOffalSmoked() {
        return List.of(
                new Item[] {ModItems.PORK_HOCK.get(), ModItems.SMOKED_PORK_HOCK.get()},
                new Item[] {ModItems.PIG_LIVER.get(), ModItems.SMOKED_PIG_LIVER.get()});
    }

    private AliGlmData() {
    }
}
