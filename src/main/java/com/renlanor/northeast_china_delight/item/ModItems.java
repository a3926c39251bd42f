package com.renlanor.northeast_china_delight.item;

import com.renlanor.northeast_china_delight.NortheastChinaConfig;
import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.util.DdIds;

import java.util.stream.Stream;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Every item of the mod. Each holder is typed as Item so the creative tab lists can hold them
 * side by side.
 */
public final class ModItems {
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("northeast_china_delight");

    public static final DeferredItem<Item> ROASTED_PEANUTS = ITEMS.registerSimpleItem("roasted_peanuts");
    public static final DeferredItem<Item> POUNDED_RICE_CAKE = ITEMS.registerSimpleItem("pounded_rice_cake");
    public static final DeferredItem<Item> WOODEN_MALLET = ITEMS.registerSimpleItem("wooden_mallet",
            new Item.Properties().durability(128));
    public static final DeferredItem<Item> COOKING_OIL = ITEMS.register("cooking_oil",
            () -> new SeasoningBottleItem(new Item.Properties()));
    public static final DeferredItem<Item> WOODEN_MORTAR = ITEMS.register("wooden_mortar",
            () -> new BlockItem(ModBlocks.WOODEN_MORTAR.get(), new Item.Properties()));
    public static final DeferredItem<Item> WATER_BASIN = ITEMS.registerSimpleItem("water_basin",
            new Item.Properties().stacksTo(1));
    // Trade wares, plain items until their own issues bring in their classes (foods, dish blocks, basins).
    public static final DeferredItem<Item> PIG_LIVER = ITEMS.registerSimpleItem("pig_liver");
    public static final DeferredItem<Item> PORK_HOCK = ITEMS.registerSimpleItem("pork_hock");
    public static final DeferredItem<Item> PORK_RIBS = ITEMS.registerSimpleItem("pork_ribs");
    public static final DeferredItem<Item> OIL_EDGE = ITEMS.registerSimpleItem("oil_edge");
    public static final DeferredItem<Item> PORK_INTESTINE = ITEMS.registerSimpleItem("pork_intestine");
    public static final DeferredItem<Item> PIG_BLOOD = ITEMS.registerSimpleItem("pig_blood");
    public static final DeferredItem<Item> GRILLED_CHICKEN_FRAME = ITEMS.registerSimpleItem("grilled_chicken_frame");
    public static final DeferredItem<Item> GRILLED_OIL_EDGE = ITEMS.registerSimpleItem("grilled_oil_edge");
    public static final DeferredItem<Item> RED_SAUSAGE = ITEMS.registerSimpleItem("red_sausage");
    public static final DeferredItem<Item> BLOOD_SAUSAGE = ITEMS.registerSimpleItem("blood_sausage");
    public static final DeferredItem<Item> RICE_SAUSAGE = ITEMS.registerSimpleItem("rice_sausage");
    public static final DeferredItem<Item> HONG_SHAO_PAI_GU = ITEMS.registerSimpleItem("braised_pork_ribs");
    public static final DeferredItem<Item> XIAO_JI_DUN_MO_GU_BOWL =
            ITEMS.registerSimpleItem("chicken_mushroom_stew_bowl");
    public static final DeferredItem<Item> ZHU_ROU_DUN_FEN_TIAO_BOWL =
            ITEMS.registerSimpleItem("pork_vermicelli_stew_bowl");
    public static final DeferredItem<Item> XUN_JIANG_PIN_PAN = ITEMS.registerSimpleItem("smoked_meat_platter");
    public static final DeferredItem<Item> OLD_STYLE_GUO_BAO_ROU = ITEMS.registerSimpleItem("old_style_crispy_pork");
    public static final DeferredItem<Item> NEW_STYLE_GUO_BAO_ROU = ITEMS.registerSimpleItem("new_style_crispy_pork");
    public static final DeferredItem<Item> ORANGE_GUO_BAO_ROU = ITEMS.registerSimpleItem("orange_crispy_pork");
    public static final DeferredItem<Item> LIU_ROU_DUAN = ITEMS.registerSimpleItem("braised_pork_strips");
    public static final DeferredItem<Item> SHRIMP = ITEMS.registerSimpleItem("shrimp");
    public static final DeferredItem<Item> SALTED_FISH = ITEMS.registerSimpleItem("salted_fish");
    public static final DeferredItem<Item> OYSTER = ITEMS.registerSimpleItem("oyster");
    public static final DeferredItem<Item> SEA_CUCUMBER = ITEMS.registerSimpleItem("sea_cucumber");
    public static final DeferredItem<Item> HAIRTAIL = ITEMS.registerSimpleItem("hairtail");
    public static final DeferredItem<Item> XIAN_YU_BING_ZI = ITEMS.registerSimpleItem("salted_fish_flatbread");
    public static final DeferredItem<Item> CONG_SHAO_HAI_SHEN =
            ITEMS.registerSimpleItem("braised_sea_cucumber_scallion");
    public static final DeferredItem<Item> SUAN_CAI_HAI_XIAN_GUO_BOWL =
            ITEMS.registerSimpleItem("sauerkraut_seafood_stew_bowl");
    public static final DeferredItem<Item> BRASS_BOWL = ITEMS.registerSimpleItem("brass_bowl");
    public static final DeferredItem<Item> LARGE_BASIN = ITEMS.registerSimpleItem("large_basin");
    public static final DeferredItem<Item> NAPA_CABBAGE = ITEMS.registerSimpleItem("napa_cabbage");
    public static final DeferredItem<Item> CUCUMBER = ITEMS.registerSimpleItem("cucumber");
    public static final DeferredItem<Item> SOUR_CABBAGE = ITEMS.registerSimpleItem("sour_cabbage");
    public static final DeferredItem<Item> PICKLED_CUCUMBER = ITEMS.registerSimpleItem("pickled_cucumber");
    public static final DeferredItem<Item> GREEN_RADISH = ITEMS.registerSimpleItem("green_radish");
    public static final DeferredItem<Item> PICKLED_SNOW_MUSTARD = ITEMS.registerSimpleItem("pickled_snow_mustard");
    public static final DeferredItem<Item> SPICY_CABBAGE = ITEMS.registerSimpleItem("spicy_cabbage");
    public static final DeferredItem<Item> PICKLED_GREEN_RADISH = ITEMS.registerSimpleItem("pickled_green_radish");
    public static final DeferredItem<Item> PICKLED_CARROT = ITEMS.registerSimpleItem("pickled_carrot");
    public static final DeferredItem<Item> DRIED_TOFU = ITEMS.registerSimpleItem("dried_tofu");
    public static final DeferredItem<Item> CANNED_YELLOW_PEACH = ITEMS.registerSimpleItem("canned_yellow_peach");
    public static final DeferredItem<Item> ANIMAL_OIL_BLOCK = ITEMS.register("animal_oil_block",
            () -> new BlockItem(ModBlocks.ANIMAL_OIL_BLOCK.get(), new Item.Properties()));
    public static final DeferredItem<Item> FLORAL_JACKET = ITEMS.register("floral_jacket",
            () -> new ArmorItem(ModArmorMaterials.FLORAL_JACKET, ArmorItem.Type.CHESTPLATE,
                    new Item.Properties().durability(ModArmorMaterials.CHEST_DURABILITY)));
    public static final DeferredItem<Item> BIG_POT_LID = ITEMS.register("big_pot_lid",
            () -> new PotLidItem(new Item.Properties().durability(PotLidItem.DURABILITY)));
    public static final DeferredItem<Item> SOYBEAN = ITEMS.register("soybean",
            () -> new ItemNameBlockItem(ModBlocks.SOYBEAN_CROP.get(), new Item.Properties()));
    public static final DeferredItem<Item> CORN_SEEDS = ITEMS.register("corn_seeds",
            () -> new ItemNameBlockItem(ModBlocks.CORN_CROP.get(), new Item.Properties()));
    public static final DeferredItem<Item> NAPA_CABBAGE_SEEDS = ITEMS.register("napa_cabbage_seeds",
            () -> new ItemNameBlockItem(ModBlocks.NAPA_CABBAGE_CROP.get(), new Item.Properties()));
    public static final DeferredItem<Item> SNOW_MUSTARD_SEEDS = ITEMS.register("snow_mustard_seeds",
            () -> new ItemNameBlockItem(ModBlocks.SNOW_MUSTARD_CROP.get(), new Item.Properties()));
    public static final DeferredItem<Item> CUCUMBER_SEEDS = ITEMS.register("cucumber_seeds",
            () -> new ItemNameBlockItem(ModBlocks.CUCUMBER_CROP.get(), new Item.Properties()));
    public static final DeferredItem<Item> GREEN_ONION_SEEDS = ITEMS.register("green_onion_seeds",
            () -> new ItemNameBlockItem(ModBlocks.GREEN_ONION_CROP.get(), new Item.Properties()));
    public static final DeferredItem<Item> GREEN_RADISH_SEEDS = ITEMS.register("green_radish_seeds",
            () -> new ItemNameBlockItem(ModBlocks.GREEN_RADISH_CROP.get(), new Item.Properties()));
    public static final DeferredItem<Item> EGGPLANT_SEEDS = ITEMS.register("eggplant_seeds",
            () -> new ItemNameBlockItem(ModBlocks.EGGPLANT_CROP.get(), new Item.Properties()));
    public static final DeferredItem<Item> GREEN_BEANS_SEEDS = ITEMS.register("green_beans_seeds",
            () -> new ItemNameBlockItem(ModBlocks.GREEN_BEANS_CROP.get(), new Item.Properties()));
    public static final DeferredItem<Item> BUCKWHEAT = ITEMS.register("buckwheat",
            () -> new ItemNameBlockItem(ModBlocks.BUCKWHEAT_CROP.get(), new Item.Properties()));
    public static final DeferredItem<Item> RED_BEAN = ITEMS.register("red_bean",
            () -> new ItemNameBlockItem(ModBlocks.RED_BEAN_CROP.get(), new Item.Properties()));
    public static final DeferredItem<Item> PEANUT = ITEMS.register("peanut",
            () -> new ItemNameBlockItem(ModBlocks.PEANUT_CROP.get(), new Item.Properties()));
    public static final DeferredItem<Item> SWEET_POTATO = ITEMS.register("sweet_potato",
            () -> new ItemNameBlockItem(ModBlocks.SWEET_POTATO_CROP.get(), new Item.Properties()));
    public static final DeferredItem<Item> GREEN_PEPPER_SEEDS = ITEMS.register("green_pepper_seeds",
            () -> new ItemNameBlockItem(ModBlocks.GREEN_PEPPER_CROP.get(), new Item.Properties()));
    public static final DeferredItem<Item> RED_CHILI_SEEDS = ITEMS.register("red_chili_seeds",
            () -> new ItemNameBlockItem(ModBlocks.RED_CHILI_CROP.get(), new Item.Properties()));
    public static final DeferredItem<Item> BELLFLOWER_SEEDS = ITEMS.register("bellflower_seeds",
            () -> new BellflowerSeedItem(ModBlocks.BELLFLOWER_CROP.get(), new Item.Properties()));
    public static final DeferredItem<Item> BELLFLOWER_ROOT = ITEMS.registerSimpleItem("bellflower_root");
    public static final DeferredItem<Item> WOOD_EAR = ITEMS.register("wood_ear",
            () -> new ItemNameBlockItem(ModBlocks.WOOD_EAR_CROP.get(), new Item.Properties()));
    public static final DeferredItem<Item> SALT = ITEMS.registerSimpleItem("salt");
    public static final DeferredItem<Item> PORK_FAT = ITEMS.registerSimpleItem("pork_fat");
    public static final DeferredItem<Item> SMOKED_PIG_LIVER = ITEMS.registerSimpleItem("smoked_pig_liver");
    public static final DeferredItem<Item> SMOKED_PORK_HOCK = ITEMS.registerSimpleItem("smoked_pork_hock");
    // Processed extras the ALI plugin names on the village seed page; plain items until their own issues.
    public static final DeferredItem<Item> CORN_FLOUR = ITEMS.registerSimpleItem("corn_flour");
    public static final DeferredItem<Item> WATER_DOUGH = ITEMS.registerSimpleItem("water_dough");
    public static final DeferredItem<Item> PEANUT_BUTTER = ITEMS.registerSimpleItem("peanut_butter");

    /*
     * Runs after every field above: the chest loot candidates of the config (and water_dough, which the
     * village seed loot adds) that no field registers yet become plain items.
     */
    static {
        for (String id : Stream.concat(NortheastChinaConfig.DEFAULT_CHEST_LOOT_ITEMS.stream(),
                Stream.of("northeast_china_delight:water_dough")).toList()) {
            String path = DdIds.parse(id).getPath();
            if (ITEMS.getEntries().stream().noneMatch(holder -> holder.getId().getPath().equals(path))) {
                ITEMS.registerSimpleItem(path);
            }
        }
    }

    private ModItems() {
    }

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
