/*
 * Declares item tag keys in the shared "c" namespace, each built once at class load by the private
 * common helper, which pairs the item registry with a path. The keys only name tags: which items
 * belong to each comes from tag data, so a tag with no members matches no stack.
 */
package com.renlanor.northeast_china_delight;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * Item tags the mod reads, named after the shared "c" convention (crops/..., foods/...) so other
 * mods' items can join them.
 */
public final class ModTags {
    /**
     * Crop tags take the "crops/" prefix, so this key's id is c:crops/corn.
     */
    public static final TagKey<Item> CROPS_CORN = common("crops/corn");
    public static final TagKey<Item> CROPS_EGGPLANT = common("crops/eggplant");
    public static final TagKey<Item> CROPS_GREEN_BEAN = common("crops/green_bean");
    public static final TagKey<Item> CROPS_GREEN_ONION = common("crops/green_onion");
    public static final TagKey<Item> CROPS_GREEN_PEPPER = common("crops/green_pepper");
    public static final TagKey<Item> CROPS_NAPA_CABBAGE = common("crops/napa_cabbage");
    public static final TagKey<Item> CROPS_POTATO = common("crops/potato");
    public static final TagKey<Item> CROPS_RICE = common("crops/rice");

    /**
     * Seasoning tags sit under "foods/"; testing a stack against one matches any item the tag
     * lists, whichever mod adds it.
     */
    public static final TagKey<Item> FOODS_SALT = common("foods/salt");
    public static final TagKey<Item> FOODS_SOY_SAUCE = common("foods/soy_sauce");
    public static final TagKey<Item> FOODS_COOKING_OIL = common("foods/cooking_oil");
    public static final TagKey<Item> FOODS_ANIMAL_OIL = common("foods/animal_oil");
    public static final TagKey<Item> FOODS_CHILI_OIL = common("foods/chili_oil");
    public static final TagKey<Item> FOODS_CHILI_SAUCE = common("foods/chili_sauce");
    public static final TagKey<Item> FOODS_VINEGAR = common("foods/vinegar");
    public static final TagKey<Item> FOODS_WHITE_VINEGAR = common("foods/white_vinegar");
    public static final TagKey<Item> FOODS_FISH_SAUCE = common("foods/fish_sauce");
    public static final TagKey<Item> FOODS_SHRIMP_PASTE = common("foods/shrimp_paste");
    public static final TagKey<Item> FOODS_PEANUT_BUTTER = common("foods/peanut_butter");
    public static final TagKey<Item> FOODS_SOY_PASTE = common("foods/soy_paste");

    /**
     * Raw ingredients and prepared staples share the "foods/" prefix with the seasonings.
     */
    public static final TagKey<Item> FOODS_RAW_FISH = common("foods/raw_fish");
    public static final TagKey<Item> FOODS_RAW_PORK = common("foods/raw_pork");
    public static final TagKey<Item> FOODS_RAW_BEEF = common("foods/raw_beef");
    public static final TagKey<Item> FOODS_RAW_MUTTON = common("foods/raw_mutton");
    public static final TagKey<Item> FOODS_OYSTER = common("foods/oyster");
    public static final TagKey<Item> FOODS_SHRIMP = common("foods/shrimp");
    public static final TagKey<Item> FOODS_SAUERKRAUT = common("foods/sauerkraut");
    public static final TagKey<Item> FOODS_VERMICELLI = common("foods/vermicelli");
    public static final TagKey<Item> FOODS_TOFU = common("foods/tofu");
    /**
     * This path nests one level deeper, giving c:foods/dough/wheat rather than c:foods/dough.
     */
    public static final TagKey<Item> FOODS_DOUGH_WHEAT = common("foods/dough/wheat");
    public static final TagKey<Item> FOODS_SOY_MILK = common("foods/soy_milk");

    /**
     * Sugar has no crops/ or foods/ prefix and sits at the namespace root as c:sugar.
     */
    public static final TagKey<Item> SUGAR = common("sugar");

    /**
     * Private and empty, so the class only ever serves its static keys.
     */
    private ModTags() {
    }

    /**
     * Keys with the same registry and id are equal, so these constants match keys made elsewhere
     * for the same "c" path.
     */
    private static TagKey<Item> common(String path) {
        return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("c", path));
    }
}
