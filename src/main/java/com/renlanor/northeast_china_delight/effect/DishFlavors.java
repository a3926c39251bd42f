/*
 * A fixed lookup table from dish item to flavour, ingredient count and feast flag, built once when
 * the class loads. Lookups take the item's registry id, accept only this mod's namespace, and use
 * the path as the key. Each flavour carries the effect it leaves and whether it cloys. DishEffects
 * reads the whole Info to build effect lists, while the eating-time rule only needs the flavour.
 */
package com.renlanor.northeast_china_delight.effect;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.Nullable;

/**
 * 菜肴口味表：每道菜的口味、食材种数，以及是否为大盆菜。按物品 id 查，不读配方或世界。
 */
public final class DishFlavors {

    /** 口味及其留下的效果。油腻、爽口会"腻"：已有同口味效果时再吃同口味的菜会变慢。 */
    public enum Flavor {
        /**
         * Only GREASY and REFRESHING are cloying; the other two flavours never lengthen eating
         * time.
         */
        GREASY(ModEffects.GREASY, true),        // 油腻
        REFRESHING(ModEffects.REFRESHING, true), // 爽口
        NOURISHING(ModEffects.NOURISHING, false), // 滋养（清淡均衡）
        WARMING(ModEffects.WARMTH, false);       // 暖身（热汤）

        /**
         * Kept as a supplier and resolved only when a caller calls get.
         */
        private final Supplier<MobEffect> effect;
        private final boolean cloying;

        Flavor(Supplier<MobEffect> effect, boolean cloying) {
            this.effect = effect;
            this.cloying = cloying;
        }

        public Supplier<MobEffect> effect() {
            return effect;
        }

        /** True when eating this flavour again while its effect lasts is slower. */
        public boolean cloying() {
            return cloying;
        }
    }

    /**
     * @param ingredients 食材种数；油腻菜多于 3 种才带缓慢
     * @param feast       大盆菜（宴席盛出的一碗）
     */
    public record Info(Flavor flavor, int ingredients, boolean feast) {
    }

    /**
     * Map.ofEntries throws on a repeated key when the class loads, so each dish id may appear only
     * once, and the map cannot be changed afterward. Keys are bare item paths without the
     * namespace. Only four greasy dishes list more than 3 ingredients (smoked meat platter,
     * braised pork hock, cured pork bean stew and kimchi fried rice), so only they bring Slowness.
     */
    private static final Map<String, Info> BY_ID = Map.ofEntries(
            // 油腻
            dish("smoked_meat_platter", Flavor.GREASY, 5),
            dish("braised_pork_hock", Flavor.GREASY, 4),
            dish("cured_pork_bean_stew", Flavor.GREASY, 4),
            dish("kimchi_fried_rice", Flavor.GREASY, 4),
            dish("three_fresh_veggies", Flavor.GREASY, 3),
            dish("old_style_crispy_pork", Flavor.GREASY, 3),
            dish("new_style_crispy_pork", Flavor.GREASY, 3),
            dish("orange_crispy_pork", Flavor.GREASY, 3),
            dish("braised_pork_strips", Flavor.GREASY, 3),
            dish("crispy_pork_strips", Flavor.GREASY, 2),
            dish("braised_pork_ribs", Flavor.GREASY, 2),
            dish("braised_beef_sauce", Flavor.GREASY, 2),
            dish("braised_hairtail", Flavor.GREASY, 3),
            dish("dry_fried_hairtail", Flavor.GREASY, 2),
            dish("braised_sea_cucumber_scallion", Flavor.GREASY, 2),
            dish("braised_eggplant_potato", Flavor.GREASY, 3),
            dish("pickled_cucumber_pork_stirfry", Flavor.GREASY, 3),
            dish("sauerkraut_fried_vermicelli", Flavor.GREASY, 3),
            dish("shrimp_paste_scrambled_egg", Flavor.GREASY, 2),
            dish("pepper_dried_tofu", Flavor.GREASY, 2),
            dish("kimchi_pancake", Flavor.GREASY, 2),
            dish("potato_pancake", Flavor.GREASY, 2),
            dish("corn_fritter", Flavor.GREASY, 2),
            dish("salted_fish_flatbread", Flavor.GREASY, 2),
            dish("snowy_bean_paste", Flavor.GREASY, 3),
            dish("candied_sweet_potato", Flavor.GREASY, 2),
            dish("hazelnut_sugar_fire_bun", Flavor.GREASY, 3),
            dish("grilled_chicken_frame", Flavor.GREASY, 2),
            dish("grilled_oil_edge", Flavor.GREASY, 1),
            // 爽口
            dish("tiger_salad", Flavor.REFRESHING, 3),
            dish("pickled_veggie_salad", Flavor.REFRESHING, 3),
            dish("mung_bean_sheet_salad", Flavor.REFRESHING, 3),
            dish("peanut_potato_salad", Flavor.REFRESHING, 3),
            dish("dip_veggie_platter", Flavor.REFRESHING, 3),
            dish("dog_bao_pickles", Flavor.REFRESHING, 2),
            dish("stuffed_cucumber_pickle", Flavor.REFRESHING, 3),
            dish("buckwheat_cold_noodles", Flavor.REFRESHING, 3),
            dish("canned_yellow_peach", Flavor.REFRESHING, 1),
            dish("kvass", Flavor.REFRESHING, 1),
            // 滋养
            dish("bibimbap", Flavor.NOURISHING, 5),
            dish("ginseng_chicken_soup", Flavor.NOURISHING, 3),
            dish("cabbage_tofu_vermicelli_stew", Flavor.NOURISHING, 3),
            dish("snow_mustard_tofu_stew", Flavor.NOURISHING, 2),
            dish("shrimp_paste_tofu_stew", Flavor.NOURISHING, 2),
            dish("steamed_egg_soy_paste", Flavor.NOURISHING, 2),
            dish("sweet_potato_porridge", Flavor.NOURISHING, 1),
            dish("crushed_corn_porridge", Flavor.NOURISHING, 1),
            dish("sticky_bean_bun", Flavor.NOURISHING, 2),
            dish("peanut_songpyeon", Flavor.NOURISHING, 2),
            dish("red_bean_songpyeon", Flavor.NOURISHING, 2),
            dish("peanut_cake", Flavor.NOURISHING, 2),
            dish("candied_peanuts", Flavor.NOURISHING, 2),
            dish("shredded_pollack", Flavor.NOURISHING, 1),
            dish("soy_milk", Flavor.NOURISHING, 1),
            // 暖身
            dish("borscht", Flavor.WARMING, 4),
            dish("spicy_beef_soup", Flavor.WARMING, 3),
            dish("kimchi_tofu_soup", Flavor.WARMING, 3),
            dish("seafood_tofu_soup", Flavor.WARMING, 3),
            dish("sea_cucumber_tofu_soup", Flavor.WARMING, 3),
            dish("soy_paste_soup", Flavor.WARMING, 3),
            dish("sour_noodle_soup", Flavor.WARMING, 2),
            // 大盆菜：酸菜海鲜锅、酸菜炖大骨、得莫利炖鱼滋养，其余油腻
            feast("harvest_stew_bowl", Flavor.GREASY),
            feast("slaughter_feast_bowl", Flavor.GREASY),
            feast("ground_pot_chicken_bowl", Flavor.GREASY),
            feast("ground_pot_ribs_bowl", Flavor.GREASY),
            feast("pork_vermicelli_stew_bowl", Flavor.GREASY),
            feast("chicken_mushroom_stew_bowl", Flavor.GREASY),
            feast("sauerkraut_seafood_stew_bowl", Flavor.NOURISHING),
            feast("sauerkraut_bone_stew_bowl", Flavor.NOURISHING),
            feast("demoli_fish_stew_bowl", Flavor.NOURISHING));

    private DishFlavors() {
    }

    private static Map.Entry<String, Info> dish(String id, Flavor flavor, int ingredients) {
        // Plain dishes are never feasts; the count given here is what the greasy slowness rule
        // compares against 3.
        return Map.entry(id, new Info(flavor, ingredients, false));
    }

    private static Map.Entry<String, Info> feast(String id, Flavor flavor) {
        // Feasts record 0 ingredients, which never affects their effects, because DishEffects
        // takes the feast branch before any ingredient check.
        return Map.entry(id, new Info(flavor, 0, true));
    }

    /** The dish's flavour info, or null for items of other mods and for anything that is no dish. */
    @Nullable
    public static Info of(Item item) {
        // The registry gives the item's id, and the namespace test keeps an item from another mod
        // from matching a listed path.
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        // For example, this mod's kvass gives REFRESHING with 1 ingredient and no feast; a kvass
        // path under any other namespace, or any path not listed, gives null.
        return id != null && "northeast_china_delight".equals(id.getNamespace()) ? BY_ID.get(id.getPath()) : null;
    }
}
