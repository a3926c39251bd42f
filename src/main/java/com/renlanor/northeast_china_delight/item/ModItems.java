package com.renlanor.northeast_china_delight.item;

import com.renlanor.northeast_china_delight.block.ModBlocks;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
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
    public static final DeferredItem<Item> VAT = ITEMS.register("vat",
            () -> new BlockItem(ModBlocks.VAT.get(), new Item.Properties()));
    public static final DeferredItem<Item> SALT = ITEMS.registerSimpleItem("salt");
    public static final DeferredItem<Item> SOYBEAN = ITEMS.registerSimpleItem("soybean");
    public static final DeferredItem<Item> BEAN_SPROUTS = ITEMS.registerSimpleItem("bean_sprouts");
    public static final DeferredItem<Item> CORN_SEEDS = ITEMS.registerSimpleItem("corn_seeds");
    public static final DeferredItem<Item> SOUR_CORN_KERNELS = ITEMS.registerSimpleItem("sour_corn_kernels");
    public static final DeferredItem<Item> BUCKWHEAT = ITEMS.registerSimpleItem("buckwheat");
    public static final DeferredItem<Item> NAPA_CABBAGE = ITEMS.registerSimpleItem("napa_cabbage");
    public static final DeferredItem<Item> SNOW_MUSTARD = ITEMS.registerSimpleItem("snow_mustard");
    public static final DeferredItem<Item> CUCUMBER = ITEMS.registerSimpleItem("cucumber");
    public static final DeferredItem<Item> GREEN_RADISH = ITEMS.registerSimpleItem("green_radish");
    public static final DeferredItem<Item> SOUR_CABBAGE = ITEMS.registerSimpleItem("sour_cabbage");
    public static final DeferredItem<Item> SPICY_CABBAGE = ITEMS.registerSimpleItem("spicy_cabbage");
    public static final DeferredItem<Item> PICKLED_SNOW_MUSTARD = ITEMS.registerSimpleItem("pickled_snow_mustard");
    public static final DeferredItem<Item> PICKLED_CUCUMBER = ITEMS.registerSimpleItem("pickled_cucumber");
    public static final DeferredItem<Item> PICKLED_CARROT = ITEMS.registerSimpleItem("pickled_carrot");
    public static final DeferredItem<Item> PICKLED_GREEN_RADISH = ITEMS.registerSimpleItem("pickled_green_radish");
    public static final DeferredItem<Item> SOY_PASTE_CHUNK = ITEMS.registerSimpleItem("soy_paste_chunk");
    public static final DeferredItem<Item> SOY_RESIDUE = ITEMS.registerSimpleItem("soy_residue");
    public static final DeferredItem<Item> SOY_PASTE = ITEMS.registerSimpleItem("soy_paste",
            new Item.Properties().craftRemainder(Items.BOWL));
    public static final DeferredItem<Item> SALTED_PORK = ITEMS.registerSimpleItem("salted_pork");
    public static final DeferredItem<Item> SALTED_FISH = ITEMS.registerSimpleItem("salted_fish");
    public static final DeferredItem<Item> SHRIMP = ITEMS.registerSimpleItem("shrimp");
    public static final DeferredItem<Item> WATER_DOUGH = ITEMS.registerSimpleItem("water_dough");
    public static final DeferredItem<Item> CHILI_SAUCE = ITEMS.registerSimpleItem("chili_sauce",
            new Item.Properties().craftRemainder(Items.BOWL));
    public static final DeferredItem<Item> SOUR_WATER = ITEMS.registerSimpleItem("sour_water",
            new Item.Properties().craftRemainder(Items.GLASS_BOTTLE).stacksTo(16));
    public static final DeferredItem<Item> KVASS = ITEMS.registerSimpleItem("kvass",
            new Item.Properties().craftRemainder(Items.GLASS_BOTTLE).stacksTo(16));
    public static final DeferredItem<Item> SOY_SAUCE = ITEMS.register("soy_sauce",
            () -> new SeasoningBottleItem(new Item.Properties()));
    public static final DeferredItem<Item> VINEGAR = ITEMS.register("vinegar",
            () -> new SeasoningBottleItem(new Item.Properties()));
    public static final DeferredItem<Item> WHITE_VINEGAR = ITEMS.register("white_vinegar",
            () -> new SeasoningBottleItem(new Item.Properties()));
    public static final DeferredItem<Item> FISH_SAUCE = ITEMS.register("fish_sauce",
            () -> new SeasoningBottleItem(new Item.Properties()));
    public static final DeferredItem<Item> SHRIMP_PASTE = ITEMS.register("shrimp_paste",
            () -> new SeasoningBottleItem(new Item.Properties()));

    private ModItems() {
    }

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
