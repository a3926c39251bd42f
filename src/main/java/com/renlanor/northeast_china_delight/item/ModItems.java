/*
 * Declares the mod's items in one deferred item register and its three creative tabs in a second
 * one, and register(bus) attaches both to the mod event bus. Fields hold deferred holders created
 * at class load, but each supplier runs only when the item registry fires, which is why
 * block-backed items call a ModBlocks holder's get() inside their lambdas. Small factories fix the
 * shared setup for each kind of food or block item, and several take the item id from a block
 * holder so that item and block share it. The tab lists group the holders, and the static block
 * builds one tab per list, so an item shows in a tab only once it is added to one of those lists.
 */
package com.renlanor.northeast_china_delight.item;

import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.util.DdIds;

import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Every item of the mod. Each holder is typed as Item so the creative tab lists can hold them
 * side by side.
 */
public final class ModItems {
    /**
     * Every holder below registers into this with the mod's namespace, so a name such as "salt"
     * becomes the id northeast_china_delight:salt. Nothing is registered until register(bus)
     * attaches it.
     */
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("northeast_china_delight");

    /**
     * registerSimpleItem makes a plain Item with default properties, so items made this way have
     * no food and no behaviour from this class.
     */
    public static final DeferredItem<Item> ROASTED_PEANUTS = ITEMS.registerSimpleItem("roasted_peanuts");
    /**
     * A plain, non-food item; the mortar test expects two of these from one load of cooked rice.
     */
    public static final DeferredItem<Item> POUNDED_RICE_CAKE = ITEMS.registerSimpleItem("pounded_rice_cake");
    /**
     * Giving it a durability makes the mallet damageable and limits it to one per stack. The
     * mortar test expects one point of wear per pound, so 128 is the wear one mallet can take.
     */
    public static final DeferredItem<Item> WOODEN_MALLET = ITEMS.registerSimpleItem("wooden_mallet",
            new Item.Properties().durability(128));
    /**
     * Built exactly the way the seasoning() factory builds its bottles, but registered directly;
     * the ingredient tab lists it with the other seasonings.
     */
    public static final DeferredItem<Item> COOKING_OIL = ITEMS.register("cooking_oil",
            () -> new SeasoningBottleItem(new Item.Properties()));
    /**
     * The block is fetched inside the supplier because its holder resolves only after the block
     * registry has fired, which happens before items are created.
     */
    public static final DeferredItem<Item> WOODEN_MORTAR = ITEMS.register("wooden_mortar",
            () -> new BlockItem(ModBlocks.WOODEN_MORTAR.get(), new Item.Properties()));
    /**
     * A WaterBasinItem tied to the water basin block and limited to one per stack. The cauldron
     * test expects pouring it out to leave a large basin in the hand.
     */
    public static final DeferredItem<Item> WATER_BASIN = ITEMS.register("water_basin",
            () -> new WaterBasinItem(ModBlocks.WATER_BASIN.get(), new Item.Properties().stacksTo(1)));
    // Trade wares, plain items.
    public static final DeferredItem<Item> PIG_LIVER = ITEMS.registerSimpleItem("pig_liver");
    public static final DeferredItem<Item> PORK_HOCK = ITEMS.registerSimpleItem("pork_hock");
    public static final DeferredItem<Item> PORK_RIBS = ITEMS.registerSimpleItem("pork_ribs");
    public static final DeferredItem<Item> OIL_EDGE = ITEMS.registerSimpleItem("oil_edge");
    public static final DeferredItem<Item> PORK_INTESTINE = ITEMS.registerSimpleItem("pork_intestine");
    public static final DeferredItem<Item> PIG_BLOOD = ITEMS.registerSimpleItem("pig_blood");
    public static final DeferredItem<Item> RED_SAUSAGE = ITEMS.registerSimpleItem("red_sausage");
    public static final DeferredItem<Item> BLOOD_SAUSAGE = ITEMS.registerSimpleItem("blood_sausage");
    public static final DeferredItem<Item> RICE_SAUSAGE = ITEMS.registerSimpleItem("rice_sausage");
    public static final DeferredItem<Item> SHRIMP = ITEMS.registerSimpleItem("shrimp");
    public static final DeferredItem<Item> SALTED_FISH = ITEMS.registerSimpleItem("salted_fish");
    public static final DeferredItem<Item> OYSTER = ITEMS.registerSimpleItem("oyster");
    public static final DeferredItem<Item> SEA_CUCUMBER = ITEMS.registerSimpleItem("sea_cucumber");
    public static final DeferredItem<Item> HAIRTAIL = ITEMS.registerSimpleItem("hairtail");
    public static final DeferredItem<Item> BRASS_BOWL = ITEMS.registerSimpleItem("brass_bowl");
    /**
     * A LargeBasinItem tied to the large basin block. The water tests expect it to scoop a source
     * into a water basin and to be placed facing the player.
     */
    public static final DeferredItem<Item> LARGE_BASIN = ITEMS.register("large_basin",
            () -> new LargeBasinItem(ModBlocks.LARGE_BASIN.get(), new Item.Properties()));
    /**
     * Harvested vegetables are plain items, separate from the seed items that plant their crops
     * further down.
     */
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
    public static final DeferredItem<Item> ANIMAL_OIL_BLOCK = ITEMS.register("animal_oil_block",
            () -> new BlockItem(ModBlocks.ANIMAL_OIL_BLOCK.get(), new Item.Properties()));
    /**
     * A vanilla chestplate whose armour material and durability both come from ModArmorMaterials,
     * so its protection and wear are tuned there.
     */
    public static final DeferredItem<Item> FLORAL_JACKET = ITEMS.register("floral_jacket",
            () -> new ArmorItem(ModArmorMaterials.FLORAL_JACKET, ArmorItem.Type.CHESTPLATE,
                    new Item.Properties().durability(ModArmorMaterials.CHEST_DURABILITY)));
    /**
     * The durability comes from PotLidItem's own constant, so the lid's wear is set beside its
     * item class.
     */
    public static final DeferredItem<Item> BIG_POT_LID = ITEMS.register("big_pot_lid",
            () -> new PotLidItem(new Item.Properties().durability(PotLidItem.DURABILITY)));
    /**
     * ItemNameBlockItem places the named crop block while keeping this item's own name, so using
     * the soybean item plants the soybean crop. The seed and crop items that follow use the same
     * pattern.
     */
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
    /**
     * The only crop item with its own class, BellflowerSeedItem, instead of ItemNameBlockItem.
     */
    public static final DeferredItem<Item> BELLFLOWER_SEEDS = ITEMS.register("bellflower_seeds",
            () -> new BellflowerSeedItem(ModBlocks.BELLFLOWER_CROP.get(), new Item.Properties()));
    /**
     * The root is a separate plain item, so it cannot plant the bellflower crop.
     */
    public static final DeferredItem<Item> BELLFLOWER_ROOT = ITEMS.registerSimpleItem("bellflower_root");
    public static final DeferredItem<Item> WOOD_EAR = ITEMS.register("wood_ear",
            () -> new ItemNameBlockItem(ModBlocks.WOOD_EAR_CROP.get(), new Item.Properties()));
    public static final DeferredItem<Item> SALT = ITEMS.registerSimpleItem("salt");
    public static final DeferredItem<Item> PORK_FAT = ITEMS.registerSimpleItem("pork_fat");
    public static final DeferredItem<Item> SMOKED_PIG_LIVER = ITEMS.registerSimpleItem("smoked_pig_liver");
    public static final DeferredItem<Item> SMOKED_PORK_HOCK = ITEMS.registerSimpleItem("smoked_pork_hock");
    /**
     * Bedding and heating blocks: plain block items with no stack or food settings of their own.
     */
    public static final DeferredItem<Item> PILLOW = ITEMS.register("pillow",
            () -> new BlockItem(ModBlocks.PILLOW.get(), new Item.Properties()));
    public static final DeferredItem<Item> FOLDED_QUILT = ITEMS.register("folded_quilt",
            () -> new BlockItem(ModBlocks.FOLDED_QUILT.get(), new Item.Properties()));
    public static final DeferredItem<Item> RADIATOR = ITEMS.register("radiator",
            () -> new BlockItem(ModBlocks.RADIATOR.get(), new Item.Properties()));

    // 农作物、种子与袋装作物（作物方块尚未进入构建，先作普通物品）
    public static final DeferredItem<Item> GINSENG_SEEDS = ITEMS.registerSimpleItem("ginseng_seeds");
    /**
     * The sacks are plain items rather than block items, so using one places nothing in the world.
     */
    public static final DeferredItem<Item> BUCKWHEAT_SACK = ITEMS.registerSimpleItem("buckwheat_sack");
    public static final DeferredItem<Item> CORN_SEEDS_SACK = ITEMS.registerSimpleItem("corn_seeds_sack");
    public static final DeferredItem<Item> RED_BEAN_SACK = ITEMS.registerSimpleItem("red_bean_sack");
    public static final DeferredItem<Item> SOYBEAN_SACK = ITEMS.registerSimpleItem("soybean_sack");
    // 食材
    public static final DeferredItem<Item> SNOW_MUSTARD = ITEMS.registerSimpleItem("snow_mustard");
    /**
     * Plain ingredients without food properties, so none of them can be eaten directly.
     */
    public static final DeferredItem<Item> BEAN_SPROUTS = ITEMS.registerSimpleItem("bean_sprouts");
    public static final DeferredItem<Item> CORN_FLOUR = ITEMS.registerSimpleItem("corn_flour");
    public static final DeferredItem<Item> SWEET_POTATO_STARCH = ITEMS.registerSimpleItem("sweet_potato_starch");
    public static final DeferredItem<Item> SOUR_DOUGH = ITEMS.registerSimpleItem("sour_dough");
    public static final DeferredItem<Item> VERMICELLI = ITEMS.registerSimpleItem("vermicelli");
    public static final DeferredItem<Item> MUNG_BEAN_SHEET = ITEMS.registerSimpleItem("mung_bean_sheet");
    public static final DeferredItem<Item> COLD_NOODLE_SHEET = ITEMS.registerSimpleItem("cold_noodle_sheet");
    public static final DeferredItem<Item> CHICKEN_FRAME = ITEMS.registerSimpleItem("chicken_frame");
    /**
     * Limited to one per stack and made playable in a jukebox through the song key
     * northeast_china_delight:northeast, which must exist in the jukebox song registry for the
     * disc to play.
     */
    public static final DeferredItem<Item> MUSIC_DISC_NORTHEAST = ITEMS.registerSimpleItem("music_disc_northeast",
            new Item.Properties().stacksTo(1).jukeboxPlayable(
                    ResourceKey.create(Registries.JUKEBOX_SONG, DdIds.of("northeast_china_delight", "northeast"))));
    // 调味品
    public static final DeferredItem<Item> SOY_PASTE = ITEMS.registerSimpleItem("soy_paste");
    /**
     * In crafting, chili sauce leaves an empty bowl in the grid. GrillSeasonings lists its id
     * among the thick sauces that need a brush on the grill.
     */
    public static final DeferredItem<Item> CHILI_SAUCE = ITEMS.registerSimpleItem("chili_sauce",
            new Item.Properties().craftRemainder(Items.BOWL));
    /**
     * Bottled seasonings share one construction through seasoning(). Their paths match the cases
     * in BottleColors' switch, which is how each bottle gets its liquid colour.
     */
    public static final DeferredItem<Item> SOY_SAUCE = seasoning("soy_sauce");
    public static final DeferredItem<Item> VINEGAR = seasoning("vinegar");
    public static final DeferredItem<Item> WHITE_VINEGAR = seasoning("white_vinegar");
    public static final DeferredItem<Item> FISH_SAUCE = seasoning("fish_sauce");
    public static final DeferredItem<Item> SHRIMP_PASTE = seasoning("shrimp_paste");
    public static final DeferredItem<Item> CHILI_OIL = seasoning("chili_oil");
    public static final DeferredItem<Item> ANIMAL_OIL = seasoning("animal_oil");
    /**
     * Last of the bottled seasonings; each of them also appears in the ingredient tab list.
     */
    public static final DeferredItem<Item> PEANUT_BUTTER = seasoning("peanut_butter");
    // 饮品
    public static final DeferredItem<Item> KVASS = ITEMS.register("kvass", () -> new DdDrinkItem(new Item.Properties()
            .food(food(1, 0.2F).alwaysEdible().usingConvertsTo(Items.GLASS_BOTTLE).build()).stacksTo(16)));
    /**
     * Drinks are always edible, so they can be drunk with a full hunger bar. They leave their
     * container behind: a glass bottle for kvass and a bowl here. Both stack to 16.
     */
    public static final DeferredItem<Item> SOY_MILK = ITEMS.register("soy_milk", () -> new DdDrinkItem(new Item.Properties()
            .food(food(2, 0.3F).alwaysEdible().usingConvertsTo(Items.BOWL).build()).stacksTo(16)));
    // 摆得上桌的菜（方块物品）
    public static final DeferredItem<Item> CANNED_YELLOW_PEACH = ITEMS.register("canned_yellow_peach",
            () -> new CannedYellowPeachItem(ModBlocks.CANNED_YELLOW_PEACH.get(), new Item.Properties()
                    .food(food(6, 0.6F).usingConvertsTo(Items.GLASS_BOTTLE).build()).stacksTo(16)));
    /**
     * placedDish takes the item id from the block's path, so the id follows the block holder and
     * not this field's name.
     */
    public static final DeferredItem<Item> XUN_JIANG_PIN_PAN = placedDish(ModBlocks.SMOKED_MEAT_PLATTER, 10, 0.8F);
    public static final DeferredItem<Item> BRAISED_PORK_HOCK = placedDish(ModBlocks.BRAISED_PORK_HOCK, 10, 0.8F);
    public static final DeferredItem<Item> CURED_PORK_BEAN_STEW = placedDish(ModBlocks.CURED_PORK_BEAN_STEW, 10, 0.8F);
    public static final DeferredItem<Item> THREE_FRESH_VEGGIES = placedDish(ModBlocks.THREE_FRESH_VEGGIES, 8, 0.7F);
    public static final DeferredItem<Item> OLD_STYLE_GUO_BAO_ROU = placedDish(ModBlocks.OLD_STYLE_CRISPY_PORK, 9, 0.8F);
    public static final DeferredItem<Item> NEW_STYLE_GUO_BAO_ROU = placedDish(ModBlocks.NEW_STYLE_CRISPY_PORK, 9, 0.8F);
    public static final DeferredItem<Item> ORANGE_GUO_BAO_ROU = placedDish(ModBlocks.ORANGE_CRISPY_PORK, 9, 0.8F);
    public static final DeferredItem<Item> LIU_ROU_DUAN = placedDish(ModBlocks.BRAISED_PORK_STRIPS, 9, 0.8F);
    public static final DeferredItem<Item> CRISPY_PORK_STRIPS = placedDish(ModBlocks.CRISPY_PORK_STRIPS, 8, 0.7F);
    public static final DeferredItem<Item> HONG_SHAO_PAI_GU = placedDish(ModBlocks.BRAISED_PORK_RIBS, 9, 0.8F);
    public static final DeferredItem<Item> BRAISED_BEEF_SAUCE = placedDish(ModBlocks.BRAISED_BEEF_SAUCE, 9, 0.8F);
    public static final DeferredItem<Item> BRAISED_HAIRTAIL = placedDish(ModBlocks.BRAISED_HAIRTAIL, 8, 0.7F);
    public static final DeferredItem<Item> CONG_SHAO_HAI_SHEN = placedDish(ModBlocks.BRAISED_SEA_CUCUMBER_SCALLION, 9, 0.9F);
    public static final DeferredItem<Item> BRAISED_EGGPLANT_POTATO = placedDish(ModBlocks.BRAISED_EGGPLANT_POTATO, 8, 0.7F);
    public static final DeferredItem<Item> PICKLED_CUCUMBER_PORK_STIRFRY = placedDish(ModBlocks.PICKLED_CUCUMBER_PORK_STIRFRY, 8, 0.7F);
    public static final DeferredItem<Item> SAUERKRAUT_FRIED_VERMICELLI = placedDish(ModBlocks.SAUERKRAUT_FRIED_VERMICELLI, 8, 0.7F);
    public static final DeferredItem<Item> DRY_FRIED_HAIRTAIL = placedDish(ModBlocks.DRY_FRIED_HAIRTAIL, 6, 0.6F);
    public static final DeferredItem<Item> SHRIMP_PASTE_SCRAMBLED_EGG = placedDish(ModBlocks.SHRIMP_PASTE_SCRAMBLED_EGG, 6, 0.6F);
    public static final DeferredItem<Item> PEPPER_DRIED_TOFU = placedDish(ModBlocks.PEPPER_DRIED_TOFU, 6, 0.6F);
    public static final DeferredItem<Item> SNOWY_BEAN_PASTE = placedDish(ModBlocks.SNOWY_BEAN_PASTE, 6, 0.6F);
    public static final DeferredItem<Item> CANDIED_SWEET_POTATO = placedDish(ModBlocks.CANDIED_SWEET_POTATO, 6, 0.6F);
    public static final DeferredItem<Item> TIGER_SALAD = placedDish(ModBlocks.TIGER_SALAD, 5, 0.5F);
    public static final DeferredItem<Item> PICKLED_VEGGIE_SALAD = placedDish(ModBlocks.PICKLED_VEGGIE_SALAD, 5, 0.5F);
    public static final DeferredItem<Item> MUNG_BEAN_SHEET_SALAD = placedDish(ModBlocks.MUNG_BEAN_SHEET_SALAD, 5, 0.5F);
    public static final DeferredItem<Item> PEANUT_POTATO_SALAD = placedDish(ModBlocks.PEANUT_POTATO_SALAD, 6, 0.6F);
    public static final DeferredItem<Item> DIP_VEGGIE_PLATTER = placedDish(ModBlocks.DIP_VEGGIE_PLATTER, 5, 0.5F);
    public static final DeferredItem<Item> STUFFED_CUCUMBER_PICKLE = placedDish(ModBlocks.STUFFED_CUCUMBER_PICKLE, 5, 0.5F);
    // 宴席（放下后盛碗的大盆菜）
    public static final DeferredItem<Item> HARVEST_STEW = feast(ModBlocks.HARVEST_STEW);
    /**
     * Feasts go through feast(): one per stack and with no food properties, so they cannot be
     * eaten from the hand. Their servings are the separate bowl items below.
     */
    public static final DeferredItem<Item> SLAUGHTER_FEAST = feast(ModBlocks.SLAUGHTER_FEAST);
    public static final DeferredItem<Item> GROUND_POT_CHICKEN = feast(ModBlocks.GROUND_POT_CHICKEN);
    public static final DeferredItem<Item> GROUND_POT_RIBS = feast(ModBlocks.GROUND_POT_RIBS);
    public static final DeferredItem<Item> PORK_VERMICELLI_STEW = feast(ModBlocks.PORK_VERMICELLI_STEW);
    public static final DeferredItem<Item> CHICKEN_MUSHROOM_STEW = feast(ModBlocks.CHICKEN_MUSHROOM_STEW);
    public static final DeferredItem<Item> SAUERKRAUT_SEAFOOD_STEW = feast(ModBlocks.SAUERKRAUT_SEAFOOD_STEW);
    public static final DeferredItem<Item> SAUERKRAUT_BONE_STEW = feast(ModBlocks.SAUERKRAUT_BONE_STEW);
    public static final DeferredItem<Item> DEMOLI_FISH_STEW = feast(ModBlocks.DEMOLI_FISH_STEW);
    /**
     * Bowl servings of the feasts: 12 nutrition and a 0.8 saturation modifier each, with the empty
     * bowl handed back after eating.
     */
    public static final DeferredItem<Item> HARVEST_STEW_BOWL = bowlDish("harvest_stew_bowl", 12, 0.8F);
    public static final DeferredItem<Item> SLAUGHTER_FEAST_BOWL = bowlDish("slaughter_feast_bowl", 12, 0.8F);
    public static final DeferredItem<Item> GROUND_POT_CHICKEN_BOWL = bowlDish("ground_pot_chicken_bowl", 12, 0.8F);
    public static final DeferredItem<Item> GROUND_POT_RIBS_BOWL = bowlDish("ground_pot_ribs_bowl", 12, 0.8F);
    /**
     * The registry name is passed explicitly here, so it differs from the field name.
     */
    public static final DeferredItem<Item> ZHU_ROU_DUN_FEN_TIAO_BOWL = bowlDish("pork_vermicelli_stew_bowl", 12, 0.8F);
    public static final DeferredItem<Item> XIAO_JI_DUN_MO_GU_BOWL = bowlDish("chicken_mushroom_stew_bowl", 12, 0.8F);
    public static final DeferredItem<Item> SUAN_CAI_HAI_XIAN_GUO_BOWL = bowlDish("sauerkraut_seafood_stew_bowl", 12, 0.8F);
    public static final DeferredItem<Item> SAUERKRAUT_BONE_STEW_BOWL = bowlDish("sauerkraut_bone_stew_bowl", 12, 0.8F);
    public static final DeferredItem<Item> DEMOLI_FISH_STEW_BOWL = bowlDish("demoli_fish_stew_bowl", 12, 0.8F);
    // 碗装汤粥饭面
    public static final DeferredItem<Item> BIBIMBAP = bowlDish("bibimbap", 10, 0.8F);
    public static final DeferredItem<Item> KIMCHI_FRIED_RICE = bowlDish("kimchi_fried_rice", 10, 0.7F);
    public static final DeferredItem<Item> BUCKWHEAT_COLD_NOODLES = bowlDish("buckwheat_cold_noodles", 8, 0.6F);
    public static final DeferredItem<Item> SOUR_NOODLE_SOUP = bowlDish("sour_noodle_soup", 8, 0.6F);
    public static final DeferredItem<Item> BORSCHT = bowlDish("borscht", 9, 0.7F);
    public static final DeferredItem<Item> SPICY_BEEF_SOUP = bowlDish("spicy_beef_soup", 9, 0.7F);
    public static final DeferredItem<Item> GINSENG_CHICKEN_SOUP = bowlDish("ginseng_chicken_soup", 10, 0.9F);
    public static final DeferredItem<Item> KIMCHI_TOFU_SOUP = bowlDish("kimchi_tofu_soup", 7, 0.6F);
    public static final DeferredItem<Item> SEAFOOD_TOFU_SOUP = bowlDish("seafood_tofu_soup", 8, 0.7F);
    public static final DeferredItem<Item> SEA_CUCUMBER_TOFU_SOUP = bowlDish("sea_cucumber_tofu_soup", 8, 0.8F);
    public static final DeferredItem<Item> SOY_PASTE_SOUP = bowlDish("soy_paste_soup", 7, 0.6F);
    public static final DeferredItem<Item> CABBAGE_TOFU_VERMICELLI_STEW = bowlDish("cabbage_tofu_vermicelli_stew", 8, 0.6F);
    public static final DeferredItem<Item> SNOW_MUSTARD_TOFU_STEW = bowlDish("snow_mustard_tofu_stew", 7, 0.6F);
    public static final DeferredItem<Item> SHRIMP_PASTE_TOFU_STEW = bowlDish("shrimp_paste_tofu_stew", 7, 0.6F);
    public static final DeferredItem<Item> STEAMED_EGG_SOY_PASTE = bowlDish("steamed_egg_soy_paste", 6, 0.6F);
    public static final DeferredItem<Item> SWEET_POTATO_PORRIDGE = bowlDish("sweet_potato_porridge", 6, 0.5F);
    public static final DeferredItem<Item> CRUSHED_CORN_PORRIDGE = bowlDish("crushed_corn_porridge", 6, 0.5F);
    // 饼、面点与小吃
    public static final DeferredItem<Item> KIMCHI_PANCAKE = dish("kimchi_pancake", 6, 0.6F);
    /**
     * Hand-held snacks go through dish(), so there is no container to return and they use the
     * default stack size.
     */
    public static final DeferredItem<Item> POTATO_PANCAKE = dish("potato_pancake", 6, 0.6F);
    public static final DeferredItem<Item> CORN_FRITTER = dish("corn_fritter", 5, 0.5F);
    public static final DeferredItem<Item> XIAN_YU_BING_ZI = dish("salted_fish_flatbread", 7, 0.6F);
    public static final DeferredItem<Item> HAZELNUT_SUGAR_FIRE_BUN = dish("hazelnut_sugar_fire_bun", 5, 0.6F);
    public static final DeferredItem<Item> STICKY_BEAN_BUN = dish("sticky_bean_bun", 5, 0.6F);
    public static final DeferredItem<Item> PEANUT_SONGPYEON = dish("peanut_songpyeon", 4, 0.5F);
    public static final DeferredItem<Item> RED_BEAN_SONGPYEON = dish("red_bean_songpyeon", 4, 0.5F);
    public static final DeferredItem<Item> PEANUT_CAKE = dish("peanut_cake", 4, 0.5F);
    public static final DeferredItem<Item> CANDIED_PEANUTS = dish("candied_peanuts", 3, 0.4F);
    public static final DeferredItem<Item> SHREDDED_POLLACK = dish("shredded_pollack", 3, 0.4F);
    public static final DeferredItem<Item> DOG_BAO_PICKLES = dish("dog_bao_pickles", 3, 0.3F);
    public static final DeferredItem<Item> GRILLED_CHICKEN_FRAME = dish("grilled_chicken_frame", 6, 0.6F);
    public static final DeferredItem<Item> GRILLED_OIL_EDGE = dish("grilled_oil_edge", 5, 0.5F);
    public static final DeferredItem<Item> BIG_IRON_POT = ITEMS.registerSimpleItem("big_iron_pot");
    /**
     * The item id is mystery_stew, yet it places the MYSTERY_STEW_POT block. It is kept out of all
     * three tab lists.
     */
    public static final DeferredItem<Item> MYSTERY_STEW = ITEMS.register("mystery_stew",
            () -> new BlockItem(ModBlocks.MYSTERY_STEW_POT.get(), new Item.Properties()));
    public static final DeferredItem<Item> FROZEN_TOFU = ITEMS.registerSimpleItem("frozen_tofu");
    public static final DeferredItem<Item> HAZEL_MUSHROOM = ITEMS.registerSimpleItem("hazel_mushroom");
    public static final DeferredItem<Item> WATER_DOUGH = ITEMS.registerSimpleItem("water_dough");
    public static final DeferredItem<Item> VAT = ITEMS.register("vat",
            () -> new BlockItem(ModBlocks.VAT.get(), new Item.Properties()));
    public static final DeferredItem<Item> SOUR_CORN_KERNELS = ITEMS.registerSimpleItem("sour_corn_kernels");
    public static final DeferredItem<Item> SOY_PASTE_CHUNK = ITEMS.registerSimpleItem("soy_paste_chunk");
    public static final DeferredItem<Item> SOY_RESIDUE = ITEMS.registerSimpleItem("soy_residue");
    public static final DeferredItem<Item> SALTED_PORK = ITEMS.registerSimpleItem("salted_pork");
    /**
     * Leaves a glass bottle in the crafting grid and stacks to 16, like the bottled drinks.
     */
    public static final DeferredItem<Item> SOUR_WATER = ITEMS.registerSimpleItem("sour_water",
            new Item.Properties().craftRemainder(Items.GLASS_BOTTLE).stacksTo(16));
    // 烤架的食材与成品（烤冷面是烤冷面配方的产物）
    public static final DeferredItem<Item> CORN = ITEMS.registerSimpleItem("corn");
    public static final DeferredItem<Item> GRILLED_CORN = ITEMS.registerSimpleItem("grilled_corn");
    public static final DeferredItem<Item> GRILLED_COLD_NOODLES = ITEMS.registerSimpleItem("grilled_cold_noodles");
    // 剪纸、门帘、彩钢瓦与装饰方块
    public static final DeferredItem<Item> RED_PAPER = ITEMS.register("red_paper", () -> new RedPaperItem(new Item.Properties()));
    public static final DeferredItem<Item> PAPER_CUT = ITEMS.registerSimpleItem("paper_cut");
    /**
     * Curtains, roof slabs and decor go through blockItem, so each item id equals its block's
     * path.
     */
    public static final DeferredItem<Item> PLAIN_DOOR_CURTAIN = blockItem(ModBlocks.PLAIN_DOOR_CURTAIN);
    public static final DeferredItem<Item> COTTON_DOOR_CURTAIN = blockItem(ModBlocks.COTTON_DOOR_CURTAIN);
    public static final DeferredItem<Item> FLORAL_DOOR_CURTAIN = blockItem(ModBlocks.FLORAL_DOOR_CURTAIN);
    public static final DeferredItem<Item> ARMY_GREEN_DOOR_CURTAIN = blockItem(ModBlocks.ARMY_GREEN_DOOR_CURTAIN);
    public static final DeferredItem<Item> RED_STEEL_ROOF_SLAB = blockItem(ModBlocks.RED_STEEL_ROOF_SLAB);
    public static final DeferredItem<Item> BLUE_STEEL_ROOF_SLAB = blockItem(ModBlocks.BLUE_STEEL_ROOF_SLAB);
    public static final DeferredItem<Item> GREEN_STEEL_ROOF_SLAB = blockItem(ModBlocks.GREEN_STEEL_ROOF_SLAB);
    public static final DeferredItem<Item> FENCE_SCREEN = blockItem(ModBlocks.FENCE_SCREEN);
    public static final DeferredItem<Item> PAPER_LATTICE_WINDOW = blockItem(ModBlocks.PAPER_LATTICE_WINDOW);
    public static final DeferredItem<Item> WALL_DECOR = blockItem(ModBlocks.WALL_DECOR);
    public static final DeferredItem<Item> GRILL_CAMPFIRE = blockItem(ModBlocks.GRILL_CAMPFIRE);
    // 创造栏里不显示的物品（创造大缸的类属于它的议题，先作普通物品）
    public static final DeferredItem<Item> SEA_WATER_BUCKET = ITEMS.register("sea_water_bucket",
            () -> new SeaWaterBucketItem(new Item.Properties()));
    /**
     * A plain item that places no block; it sits in the hidden set and in no tab list.
     */
    public static final DeferredItem<Item> CREATIVE_VAT = ITEMS.registerSimpleItem("creative_vat");
    public static final DeferredItem<Item> SOUL_CABBAGE = ITEMS.registerSimpleItem("soul_cabbage");
    /**
     * The basin stand and hand pump are placeable block items listed in the blocks tab.
     */
    public static final DeferredItem<Item> BASIN_STAND = blockItem(ModBlocks.BASIN_STAND);
    public static final DeferredItem<Item> HAND_PUMP = blockItem(ModBlocks.HAND_PUMP);

    /** 食材与杂项：作物、种子、生鲜、加工食材、调味品、工具和唱片。 */
    public static final List<DeferredItem<Item>> INGREDIENT_TAB_ITEMS = List.of(
            SOYBEAN, CORN_SEEDS, NAPA_CABBAGE_SEEDS, SNOW_MUSTARD_SEEDS, CUCUMBER_SEEDS, GREEN_ONION_SEEDS,
            GREEN_RADISH_SEEDS, EGGPLANT_SEEDS, GREEN_BEANS_SEEDS, BUCKWHEAT, RED_BEAN, PEANUT, SWEET_POTATO,
            GREEN_PEPPER_SEEDS, RED_CHILI_SEEDS, BELLFLOWER_SEEDS, GINSENG_SEEDS, BELLFLOWER_ROOT, WOOD_EAR,
            NAPA_CABBAGE, CUCUMBER, GREEN_RADISH, SNOW_MUSTARD, BEAN_SPROUTS, HAZEL_MUSHROOM, ROASTED_PEANUTS,
            PIG_LIVER, PORK_HOCK, PORK_RIBS, OIL_EDGE, PORK_INTESTINE, PIG_BLOOD, PORK_FAT, SMOKED_PIG_LIVER,
            SMOKED_PORK_HOCK, RED_SAUSAGE, BLOOD_SAUSAGE, RICE_SAUSAGE, CHICKEN_FRAME, SHRIMP, SALTED_FISH, OYSTER,
            SEA_CUCUMBER, HAIRTAIL, SOUR_CABBAGE, PICKLED_CUCUMBER, PICKLED_SNOW_MUSTARD, SPICY_CABBAGE,
            PICKLED_GREEN_RADISH, PICKLED_CARROT, DRIED_TOFU, FROZEN_TOFU, CORN_FLOUR, SWEET_POTATO_STARCH,
            SOUR_DOUGH, WATER_DOUGH, VERMICELLI, MUNG_BEAN_SHEET, COLD_NOODLE_SHEET, SALT, SOY_PASTE, CHILI_SAUCE,
            SOY_SAUCE, VINEGAR, WHITE_VINEGAR, FISH_SAUCE, SHRIMP_PASTE, CHILI_OIL, ANIMAL_OIL, PEANUT_BUTTER,
            COOKING_OIL, CORN, SOUR_CORN_KERNELS, SOY_PASTE_CHUNK, SOY_RESIDUE, SALTED_PORK, SOUR_WATER,
            WOODEN_MALLET, BIG_POT_LID, LARGE_BASIN, WATER_BASIN, FLORAL_JACKET, BRASS_BOWL, MUSIC_DISC_NORTHEAST);
    /** 菜肴：饮品、摆上桌的菜、宴席与碗装菜、小吃。 */
    public static final List<DeferredItem<Item>> DISH_TAB_ITEMS = List.of(
            KVASS, SOY_MILK, CANNED_YELLOW_PEACH, XUN_JIANG_PIN_PAN, BRAISED_PORK_HOCK, CURED_PORK_BEAN_STEW,
            THREE_FRESH_VEGGIES, OLD_STYLE_GUO_BAO_ROU, NEW_STYLE_GUO_BAO_ROU, ORANGE_GUO_BAO_ROU, LIU_ROU_DUAN,
            CRISPY_PORK_STRIPS, HONG_SHAO_PAI_GU, BRAISED_BEEF_SAUCE, BRAISED_HAIRTAIL, CONG_SHAO_HAI_SHEN,
            BRAISED_EGGPLANT_POTATO, PICKLED_CUCUMBER_PORK_STIRFRY, SAUERKRAUT_FRIED_VERMICELLI, DRY_FRIED_HAIRTAIL,
            SHRIMP_PASTE_SCRAMBLED_EGG, PEPPER_DRIED_TOFU, SNOWY_BEAN_PASTE, CANDIED_SWEET_POTATO, TIGER_SALAD,
            PICKLED_VEGGIE_SALAD, MUNG_BEAN_SHEET_SALAD, PEANUT_POTATO_SALAD, DIP_VEGGIE_PLATTER,
            STUFFED_CUCUMBER_PICKLE, HARVEST_STEW, SLAUGHTER_FEAST, GROUND_POT_CHICKEN, GROUND_POT_RIBS,
            PORK_VERMICELLI_STEW, CHICKEN_MUSHROOM_STEW, SAUERKRAUT_SEAFOOD_STEW, SAUERKRAUT_BONE_STEW,
            DEMOLI_FISH_STEW, HARVEST_STEW_BOWL, SLAUGHTER_FEAST_BOWL, GROUND_POT_CHICKEN_BOWL, GROUND_POT_RIBS_BOWL,
            ZHU_ROU_DUN_FEN_TIAO_BOWL, XIAO_JI_DUN_MO_GU_BOWL, SUAN_CAI_HAI_XIAN_GUO_BOWL, SAUERKRAUT_BONE_STEW_BOWL,
            DEMOLI_FISH_STEW_BOWL, BIBIMBAP, KIMCHI_FRIED_RICE, BUCKWHEAT_COLD_NOODLES, SOUR_NOODLE_SOUP, BORSCHT,
            SPICY_BEEF_SOUP, GINSENG_CHICKEN_SOUP, KIMCHI_TOFU_SOUP, SEAFOOD_TOFU_SOUP, SEA_CUCUMBER_TOFU_SOUP,
            SOY_PASTE_SOUP, CABBAGE_TOFU_VERMICELLI_STEW, SNOW_MUSTARD_TOFU_STEW, SHRIMP_PASTE_TOFU_STEW,
            STEAMED_EGG_SOY_PASTE, SWEET_POTATO_PORRIDGE, CRUSHED_CORN_PORRIDGE, KIMCHI_PANCAKE, POTATO_PANCAKE,
            CORN_FRITTER, XIAN_YU_BING_ZI, HAZELNUT_SUGAR_FIRE_BUN, STICKY_BEAN_BUN, PEANUT_SONGPYEON,
            RED_BEAN_SONGPYEON, PEANUT_CAKE, CANDIED_PEANUTS, SHREDDED_POLLACK, DOG_BAO_PICKLES, POUNDED_RICE_CAKE,
            GRILLED_CHICKEN_FRAME, GRILLED_OIL_EDGE, GRILLED_CORN, GRILLED_COLD_NOODLES);
    /** 方块与建材：灶具、寝具、袋装作物、剪纸、门帘、屋顶和装饰。 */
    public static final List<DeferredItem<Item>> BLOCK_TAB_ITEMS = List.of(
            WOODEN_MORTAR, BIG_IRON_POT, VAT, GRILL_CAMPFIRE, PILLOW, FOLDED_QUILT, RADIATOR, ANIMAL_OIL_BLOCK,
            BUCKWHEAT_SACK, CORN_SEEDS_SACK, RED_BEAN_SACK, SOYBEAN_SACK, RED_PAPER, PAPER_CUT, PLAIN_DOOR_CURTAIN,
            COTTON_DOOR_CURTAIN, FLORAL_DOOR_CURTAIN, ARMY_GREEN_DOOR_CURTAIN, RED_STEEL_ROOF_SLAB,
            BLUE_STEEL_ROOF_SLAB, GREEN_STEEL_ROOF_SLAB, FENCE_SCREEN, PAPER_LATTICE_WINDOW, WALL_DECOR, BASIN_STAND,
            HAND_PUMP);
    /** 不进任何创造栏的物品。 */
    public static final Set<DeferredItem<Item>> HIDDEN_CREATIVE_ITEMS = Set.of(
            SEA_WATER_BUCKET, CREATIVE_VAT, SOUL_CABBAGE, MYSTERY_STEW);

    /**
     * Declared after the tab lists and before the static block. Static initialisers run in source
     * order, so a static block placed above this field would call tab() while TABS is still null.
     */
    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "northeast_china_delight");

    static {
        // One tab per list, using the given holder's item as the icon. The tabs register under the
        // ids ingredients, dishes and blocks.
        tab("ingredients", SOYBEAN, INGREDIENT_TAB_ITEMS);
        tab("dishes", NEW_STYLE_GUO_BAO_ROU, DISH_TAB_ITEMS);
        tab("blocks", PAPER_CUT, BLOCK_TAB_ITEMS);
    }

    /**
     * No instances; the class only holds static holders and helpers.
     */
    private ModItems() {
    }

    /**
     * Meant to run during mod construction with the mod event bus. A DeferredRegister can be
     * attached to only one bus, so calling this a second time fails.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
        TABS.register(bus);
    }

    /**
     * Returns the builder unbuilt so callers can add alwaysEdible or usingConvertsTo before
     * build(). The modifier is the vanilla one, so 6 nutrition at 0.6 gives 6 × 0.6 × 2 = 7.2
     * saturation.
     */
    private static FoodProperties.Builder food(int nutrition, float saturationModifier) {
        return new FoodProperties.Builder().nutrition(nutrition).saturationModifier(saturationModifier);
    }

    /**
     * Every bottled seasoning is a bare SeasoningBottleItem with default properties, so any
     * difference between them lies in that class or in BottleColors.
     */
    private static DeferredItem<Item> seasoning(String name) {
        return ITEMS.register(name, () -> new SeasoningBottleItem(new Item.Properties()));
    }

    /** 直接吃的菜。 */
    private static DeferredItem<Item> dish(String name, int nutrition, float saturationModifier) {
        // Food with no container to return and the default stack size; for example, 5 nutrition at
        // 0.5 gives 5 saturation.
        return ITEMS.register(name, () -> new DdConsumableItem(new Item.Properties()
                .food(food(nutrition, saturationModifier).build())));
    }

    /** 碗装的菜，吃完还碗。 */
    private static DeferredItem<Item> bowlDish(String name, int nutrition, float saturationModifier) {
        // Eating hands back an empty bowl, and stacks are capped at 16, like the drinks.
        return ITEMS.register(name, () -> new DdConsumableItem(new Item.Properties()
                .food(food(nutrition, saturationModifier).usingConvertsTo(Items.BOWL).build()).stacksTo(16)));
    }

    /** 能摆上桌的菜：物品与方块同 id，手里吃也还碗。 */
    private static DeferredItem<Item> placedDish(DeferredBlock<Block> block, int nutrition, float saturationModifier) {
        // The BlockItem both places the dish block and can be eaten from the hand. Its id is the
        // block's path, so the item and block share one id.
        return ITEMS.register(block.getId().getPath(), () -> new BlockItem(block.get(), new Item.Properties()
                .food(food(nutrition, saturationModifier).usingConvertsTo(Items.BOWL).build()).stacksTo(16)));
    }

    /**
     * The wildcard lets holders of any Block subtype through. The BlockItem gets default
     * properties and takes its id from the block's path.
     */
    private static DeferredItem<Item> blockItem(DeferredBlock<? extends Block> block) {
        return ITEMS.register(block.getId().getPath(), () -> new BlockItem(block.get(), new Item.Properties()));
    }

    /**
     * Builds a tab from a list. The icon and the contents are lambdas that call get() only when
     * the tab is built for display, after the items exist. Items appear in list order, and
     * vanilla's display output rejects the same stack added twice, so a list must not repeat a
     * holder.
     */
    private static void tab(String name, DeferredItem<Item> icon, List<DeferredItem<Item>> items) {
        // The title uses the translation key itemGroup.northeast_china_delight.<name>, for example
        // itemGroup.northeast_china_delight.dishes.
        TABS.register(name, () -> CreativeModeTab.builder()
                .title(Component.translatable("itemGroup.northeast_china_delight." + name))
                .icon(() -> new ItemStack(icon.get()))
                .displayItems((parameters, output) -> items.forEach(item -> output.accept(item.get())))
                .build());
    }

    /**
     * Feasts are block items with no food properties, limited to one per stack, with the id taken
     * from the block's path.
     */
    private static DeferredItem<Item> feast(DeferredBlock<Block> block) {
        return ITEMS.register(block.getId().getPath(), () -> new BlockItem(block.get(), new Item.Properties().stacksTo(1)));
    }
}
