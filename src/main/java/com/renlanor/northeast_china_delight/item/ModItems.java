package com.renlanor.northeast_china_delight.item;

import com.renlanor.northeast_china_delight.block.ModBlocks;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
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

    private ModItems() {
    }

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
