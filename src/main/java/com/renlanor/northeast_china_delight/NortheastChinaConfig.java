/*
 * Defines this mod's NeoForge ModConfigSpec and the static getters that other code uses to read
 * it. A static initializer builds four sections (world generation, chest loot, dish eating and sea
 * water), then freezes them into SPEC. The getters read the stored value when SPEC.isLoaded() is
 * true. Before that they return a hardcoded fallback that matches the spec default, so callers
 * always get a value. The two item-ID lists serve as the list defaults and also as the fallbacks
 * before loading, and one validator checks every configured list entry.
 */
package com.renlanor.northeast_china_delight;

import com.renlanor.northeast_china_delight.item.SeaWaterBuckets;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class NortheastChinaConfig {
    /**
     * All 16 default crop item IDs. This list is the default for village_farm_allowed_crops and is
     * also read directly by isVillageFarmCropAllowed before the config loads. Matching is an exact
     * string comparison against ResourceLocation.toString(), so every entry must be a full
     * lowercase namespace:path ID.
     */
    public static final List<String> DEFAULT_VILLAGE_FARM_CROPS = List.of(
            "northeast_china_delight:soybean",
            "northeast_china_delight:corn_seeds",
            "northeast_china_delight:napa_cabbage_seeds",
            "northeast_china_delight:snow_mustard_seeds",
            "northeast_china_delight:cucumber_seeds",
            "northeast_china_delight:green_onion_seeds",
            "northeast_china_delight:green_radish_seeds",
            "northeast_china_delight:eggplant_seeds",
            "northeast_china_delight:green_beans_seeds",
            "northeast_china_delight:buckwheat",
            "northeast_china_delight:red_bean",
            "northeast_china_delight:peanut",
            "northeast_china_delight:sweet_potato",
            "northeast_china_delight:green_pepper_seeds",
            "northeast_china_delight:red_chili_seeds",
            "northeast_china_delight:bellflower_seeds"
    );

    /**
     * All 139 default chest-loot item IDs, used in the same two ways as the crop list. Only IDs in
     * this mod's namespace are ever checked against it, because isChestLootItemAllowed passes
     * every other namespace straight through.
     */
    public static final List<String> DEFAULT_CHEST_LOOT_ITEMS = List.of(
            "northeast_china_delight:animal_oil",
            "northeast_china_delight:bellflower_root",
            "northeast_china_delight:bellflower_seeds",
            "northeast_china_delight:bibimbap",
            "northeast_china_delight:blood_sausage",
            "northeast_china_delight:borscht",
            "northeast_china_delight:braised_eggplant_potato",
            "northeast_china_delight:braised_hairtail",
            "northeast_china_delight:braised_pork_hock",
            "northeast_china_delight:braised_pork_ribs",
            "northeast_china_delight:braised_pork_strips",
            "northeast_china_delight:braised_sea_cucumber_scallion",
            "northeast_china_delight:buckwheat",
            "northeast_china_delight:buckwheat_cold_noodles",
            "northeast_china_delight:buckwheat_sack",
            "northeast_china_delight:cabbage_tofu_vermicelli_stew",
            "northeast_china_delight:candied_peanuts",
            "northeast_china_delight:candied_sweet_potato",
            "northeast_china_delight:canned_yellow_peach",
            "northeast_china_delight:chicken_frame",
            "northeast_china_delight:chicken_mushroom_stew",
            "northeast_china_delight:chicken_mushroom_stew_bowl",
            "northeast_china_delight:chili_oil",
            "northeast_china_delight:chili_sauce",
            "northeast_china_delight:cold_noodle_sheet",
            "northeast_china_delight:cooking_oil",
            "northeast_china_delight:corn_flour",
            "northeast_china_delight:corn_fritter",
            "northeast_china_delight:corn_seeds",
            "northeast_china_delight:corn_seeds_sack",
            "northeast_china_delight:crispy_pork_strips",
            "northeast_china_delight:crushed_corn_porridge",
            "northeast_china_delight:cucumber_seeds",
            "northeast_china_delight:cured_pork_bean_stew",
            "northeast_china_delight:demoli_fish_stew",
            "northeast_china_delight:demoli_fish_stew_bowl",
            "northeast_china_delight:dip_veggie_platter",
            "northeast_china_delight:dog_bao_pickles",
            "northeast_china_delight:dried_tofu",
            "northeast_china_delight:dry_fried_hairtail",
            "northeast_china_delight:eggplant_seeds",
            "northeast_china_delight:fish_sauce",
            "northeast_china_delight:ginseng_chicken_soup",
            "northeast_china_delight:ginseng_seeds",
            "northeast_china_delight:green_beans_seeds",
            "northeast_china_delight:green_onion_seeds",
            "northeast_china_delight:green_pepper_seeds",
            "northeast_china_delight:green_radish_seeds",
            "northeast_china_delight:grilled_chicken_frame",
            "northeast_china_delight:grilled_oil_edge",
            "northeast_china_delight:ground_pot_chicken",
            "northeast_china_delight:ground_pot_chicken_bowl",
            "northeast_china_delight:ground_pot_ribs",
            "northeast_china_delight:ground_pot_ribs_bowl",
            "northeast_china_delight:hairtail",
            "northeast_china_delight:harvest_stew",
            "northeast_china_delight:harvest_stew_bowl",
            "northeast_china_delight:hazelnut_sugar_fire_bun",
            "northeast_china_delight:kimchi_fried_rice",
            "northeast_china_delight:kimchi_pancake",
            "northeast_china_delight:kimchi_tofu_soup",
            "northeast_china_delight:kvass",
            "northeast_china_delight:mung_bean_sheet",
            "northeast_china_delight:mung_bean_sheet_salad",
            "northeast_china_delight:music_disc_northeast",
            "northeast_china_delight:napa_cabbage",
            "northeast_china_delight:napa_cabbage_seeds",
            "northeast_china_delight:new_style_crispy_pork",
            "northeast_china_delight:oil_edge",
            "northeast_china_delight:old_style_crispy_pork",
            "northeast_china_delight:orange_crispy_pork",
            "northeast_china_delight:oyster",
            "northeast_china_delight:peanut",
            "northeast_china_delight:peanut_butter",
            "northeast_china_delight:peanut_cake",
            "northeast_china_delight:peanut_potato_salad",
            "northeast_china_delight:peanut_songpyeon",
            "northeast_china_delight:pepper_dried_tofu",
            "northeast_china_delight:pickled_cucumber_pork_stirfry",
            "northeast_china_delight:pickled_snow_mustard",
            "northeast_china_delight:pickled_veggie_salad",
            "northeast_china_delight:pig_blood",
            "northeast_china_delight:pig_liver",
            "northeast_china_delight:pork_hock",
            "northeast_china_delight:pork_intestine",
            "northeast_china_delight:pork_ribs",
            "northeast_china_delight:pork_vermicelli_stew",
            "northeast_china_delight:pork_vermicelli_stew_bowl",
            "northeast_china_delight:potato_pancake",
            "northeast_china_delight:pounded_rice_cake",
            "northeast_china_delight:red_bean",
            "northeast_china_delight:red_bean_sack",
            "northeast_china_delight:red_bean_songpyeon",
            "northeast_china_delight:red_chili_seeds",
            "northeast_china_delight:red_sausage",
            "northeast_china_delight:rice_sausage",
            "northeast_china_delight:salt",
            "northeast_china_delight:salted_fish",
            "northeast_china_delight:salted_fish_flatbread",
            "northeast_china_delight:sauerkraut_bone_stew",
            "northeast_china_delight:sauerkraut_bone_stew_bowl",
            "northeast_china_delight:sauerkraut_fried_vermicelli",
            "northeast_china_delight:sauerkraut_seafood_stew",
            "northeast_china_delight:sauerkraut_seafood_stew_bowl",
            "northeast_china_delight:sea_cucumber",
            "northeast_china_delight:sea_cucumber_tofu_soup",
            "northeast_china_delight:seafood_tofu_soup",
            "northeast_china_delight:shredded_pollack",
            "northeast_china_delight:shrimp",
            "northeast_china_delight:shrimp_paste",
            "northeast_china_delight:shrimp_paste_scrambled_egg",
            "northeast_china_delight:shrimp_paste_tofu_stew",
            "northeast_china_delight:slaughter_feast",
            "northeast_china_delight:slaughter_feast_bowl",
            "northeast_china_delight:smoked_meat_platter",
            "northeast_china_delight:snow_mustard",
            "northeast_china_delight:snow_mustard_seeds",
            "northeast_china_delight:snow_mustard_tofu_stew",
            "northeast_china_delight:snowy_bean_paste",
            "northeast_china_delight:sour_dough",
            "northeast_china_delight:sour_noodle_soup",
            "northeast_china_delight:soy_milk",
            "northeast_china_delight:soy_paste",
            "northeast_china_delight:soy_paste_soup",
            "northeast_china_delight:soy_sauce",
            "northeast_china_delight:soybean",
            "northeast_china_delight:soybean_sack",
            "northeast_china_delight:spicy_beef_soup",
            "northeast_china_delight:steamed_egg_soy_paste",
            "northeast_china_delight:sticky_bean_bun",
            "northeast_china_delight:stuffed_cucumber_pickle",
            "northeast_china_delight:sweet_potato",
            "northeast_china_delight:sweet_potato_porridge",
            "northeast_china_delight:sweet_potato_starch",
            "northeast_china_delight:three_fresh_veggies",
            "northeast_china_delight:tiger_salad",
            "northeast_china_delight:vermicelli",
            "northeast_china_delight:vinegar",
            "northeast_china_delight:white_vinegar"
    );

    /**
     * Assigned only at the end of the static block, after every value below has been defined. Each
     * getter checks its isLoaded() to choose between the stored value and a fallback.
     */
    public static final ModConfigSpec SPEC;
    /**
     * Both wood-ear chances are bounded to 0.0 to 1.0 by defineInRange, and the getters narrow
     * them to float.
     */
    public static final ModConfigSpec.DoubleValue WILD_WOOD_EAR_OAK_CHANCE;
    public static final ModConfigSpec.DoubleValue WILD_WOOD_EAR_FOREST_CHANCE;
    public static final ModConfigSpec.BooleanValue VILLAGE_FARM_CROPS_ENABLED;
    /**
     * Typed List<? extends String> because that is what defineListAllowEmpty returns. The getters
     * only call contains on it.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> VILLAGE_FARM_ALLOWED_CROPS;
    public static final ModConfigSpec.BooleanValue CHEST_LOOT_ENABLED;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> CHEST_LOOT_ALLOWED_ITEMS;
    public static final ModConfigSpec.IntValue DISH_BITE_COOLDOWN_TICKS;
    public static final ModConfigSpec.IntValue SEA_WATER_BUCKET_MODE;

    static {
        // The builder is stateful: each push opens a nested section and each pop closes it, so
        // every push below must be matched by a pop before build().
        ModConfigSpec.Builder builder = configBuilder();

        // Keys defined between this push and the next pop get the path prefix worldgen, for
        // example worldgen.wild_wood_ear_oak_chance.
        builder.comment("世界生成").push("worldgen");
        WILD_WOOD_EAR_OAK_CHANCE = builder
                .comment("野生木耳在任意群系橡木上的生成概率，取值 0~1；0 表示不生成。",
                        "只影响新生成区块；已生成区块不会回溯。")
                .defineInRange("wild_wood_ear_oak_chance", 0.05D, 0.0D, 1.0D);
        WILD_WOOD_EAR_FOREST_CHANCE = builder
                .comment("野生木耳在黑森林深色橡木、白桦林 / 原始桦木林白桦上的生成概率，取值 0~1；0 表示不生成。",
                        "只影响新生成区块；已生成区块不会回溯。")
                .defineInRange("wild_wood_ear_forest_chance", 0.07D, 0.0D, 1.0D);
        VILLAGE_FARM_CROPS_ENABLED = builder
                .comment("允许在新生成的村庄农田中，把一部分原版作物替换为本模组作物。",
                        "设为 false 时不替换，不影响原版及其他模组的规则。")
                .define("village_farm_crops_enabled", true);
        // An empty list is accepted here and means no crop passes. The supplier gives the value
        // for a newly added entry, and isItemId is the per-element validator.
        VILLAGE_FARM_ALLOWED_CROPS = builder
                .comment("村庄农田允许生成的作物，填写播种物品的完整注册 ID。",
                        "默认包含全部 16 种农田作物，空列表表示不生成任何本模组农田作物。")
                .defineListAllowEmpty("village_farm_allowed_crops", DEFAULT_VILLAGE_FARM_CROPS,
                        () -> "northeast_china_delight:soybean", NortheastChinaConfig::isItemId);
        builder.pop();

        builder.comment("箱子战利品").push("chest_loot");
        // The short key names enabled and allowed_items are unique only because they sit under
        // chest_loot. Their full paths are chest_loot.enabled and chest_loot.allowed_items.
        CHEST_LOOT_ENABLED = builder
                .comment("允许本模组物品在箱子战利品中生成，包括结构、村庄和东北小院箱子。",
                        "设为 false 时保留原版及其他模组的物品，不影响钓鱼、实体或方块掉落。")
                .define("enabled", true);
        CHEST_LOOT_ALLOWED_ITEMS = builder
                .comment("箱子战利品允许生成的本模组物品，填写完整注册 ID。",
                        "默认包含全部 139 种现有候选，空列表表示不生成任何本模组箱子物品。")
                .defineListAllowEmpty("allowed_items", DEFAULT_CHEST_LOOT_ITEMS,
                        () -> "northeast_china_delight:soybean", NortheastChinaConfig::isItemId);
        builder.pop();

        builder.comment("菜肴食用").push("dish_eating");
        // Range 0 to 200 ticks. The default of 28 ticks is 1.4 seconds at 20 ticks per second, and
        // the maximum of 200 is 10 seconds.
        DISH_BITE_COOLDOWN_TICKS = builder
                .comment("摆放菜肴两口之间的基础冷却时间（单位：tick，20 tick = 1 秒；0 表示无冷却）。",
                        "按玩家个人单独计算；受「油腻 / 爽口」影响：已有油腻时吃油腻菜、已有爽口时吃爽口菜会延长冷却。")
                .defineInRange("bite_cooldown_ticks", 28, 0, 200);
        builder.pop();

        builder.comment("海水").push("sea_water");
        // 1, 2 and 3 are SeaWaterBuckets.SEPARATE_BUCKET, MARKED_WATER_BUCKET and VANILLA_WATER_BUCKET.
        SEA_WATER_BUCKET_MODE = builder
                .comment("在海洋里用空桶取水得到什么：1 = 单独的海水桶；2 = 带海水标记的原版水桶；3 = 普通原版水桶（不能制盐）。")
                .defineInRange("bucket_mode", SeaWaterBuckets.MARKED_WATER_BUCKET,
                        SeaWaterBuckets.SEPARATE_BUCKET, SeaWaterBuckets.VANILLA_WATER_BUCKET);
        builder.pop();

        // Must run after the last pop. Any value defined after this call would not be part of
        // SPEC.
        SPEC = builder.build();
    }

    private static ModConfigSpec.Builder configBuilder() {
        return new ModConfigSpec.Builder();
    }

    /**
     * Accepts only a String whose first ':' is at index 1 or later and which
     * ResourceLocation.tryParse accepts. For example, "northeast_china_delight:soybean" passes,
     * while "soybean" (indexOf is -1) and ":soybean" (index 0) fail. The explicit colon check
     * rejects IDs that tryParse would otherwise place in the default namespace.
     */
    private static boolean isItemId(Object value) {
        return value instanceof String itemId
                && itemId.indexOf(':') > 0
                && ResourceLocation.tryParse(itemId) != null;
    }

    /**
     * The fallback 0.05F must be kept equal to the 0.05D default in the spec, or values before and
     * after loading will differ.
     */
    public static float wildWoodEarOakChance() {
        return SPEC.isLoaded() ? WILD_WOOD_EAR_OAK_CHANCE.get().floatValue() : 0.05F;
    }

    /**
     * The fallback 0.07F mirrors the 0.07D spec default and must change together with it.
     */
    public static float wildWoodEarForestChance() {
        return SPEC.isLoaded() ? WILD_WOOD_EAR_FOREST_CHANCE.get().floatValue() : 0.07F;
    }

    /**
     * Before loading, the enabled flag counts as true and the default list is used. After loading,
     * both the flag and list membership are required. For example, a loaded config with the
     * default list and the flag true allows northeast_china_delight:soybean, but the same ID is
     * refused once the list is empty or the flag is false.
     */
    public static boolean isVillageFarmCropAllowed(ResourceLocation cropItem) {
        return (!SPEC.isLoaded() || VILLAGE_FARM_CROPS_ENABLED.get())
                && (SPEC.isLoaded() ? VILLAGE_FARM_ALLOWED_CROPS.get() : DEFAULT_VILLAGE_FARM_CROPS)
                .contains(cropItem.toString());
    }

    /**
     * Treats chest loot as enabled until the config has loaded, matching the true default.
     */
    public static boolean isChestLootEnabled() {
        return !SPEC.isLoaded() || CHEST_LOOT_ENABLED.get();
    }

    /**
     * Returns true for any foreign ID, so minecraft:bread passes even with chest loot disabled.
     * For example, northeast_china_delight:salt passes only while chest loot is enabled and salt
     * is still in the active list, which is the default list before loading.
     */
    public static boolean isChestLootItemAllowed(ResourceLocation itemId) {
        // Items from other namespaces are never filtered here
        if (!"northeast_china_delight".equals(itemId.getNamespace())) {
            return true;
        }
        return isChestLootEnabled()
                && (SPEC.isLoaded() ? CHEST_LOOT_ALLOWED_ITEMS.get() : DEFAULT_CHEST_LOOT_ITEMS)
                .contains(itemId.toString());
    }

    /**
     * The fallback of 28 matches the bite_cooldown_ticks default. Once the config has loaded, the
     * result is within 0 to 200.
     */
    public static int dishBiteCooldownTicks() {
        return SPEC.isLoaded() ? DISH_BITE_COOLDOWN_TICKS.get() : 28;
    }

    /** The sea water pickup mode; before loading, the default of 2 given to defineInRange. */
    public static int seaWaterBucketMode() {
        return SPEC.isLoaded() ? SEA_WATER_BUCKET_MODE.get() : SeaWaterBuckets.MARKED_WATER_BUCKET;
    }

    /**
     * Private so the class is never instantiated. All state and access are static.
     */
    private NortheastChinaConfig() {
    }
}
