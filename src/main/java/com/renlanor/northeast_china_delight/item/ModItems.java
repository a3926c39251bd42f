package com.renlanor.northeast_china_delight.item;

import com.renlanor.northeast_china_delight.block.ModBlocks;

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
    public static final DeferredItem<Item> LARGE_BASIN = ITEMS.registerSimpleItem("large_basin");
    public static final DeferredItem<Item> BIG_IRON_POT = ITEMS.registerSimpleItem("big_iron_pot");
    public static final DeferredItem<Item> BIG_POT_LID = ITEMS.registerSimpleItem("big_pot_lid",
            new Item.Properties().durability(64));
    public static final DeferredItem<Item> MYSTERY_STEW = ITEMS.register("mystery_stew",
            () -> new BlockItem(ModBlocks.MYSTERY_STEW_POT.get(), new Item.Properties()));
    public static final DeferredItem<Item> SALT = ITEMS.registerSimpleItem("salt");
    public static final DeferredItem<Item> SOY_SAUCE = ITEMS.register("soy_sauce",
            () -> new SeasoningBottleItem(new Item.Properties()));
    public static final DeferredItem<Item> VINEGAR = ITEMS.register("vinegar",
            () -> new SeasoningBottleItem(new Item.Properties()));
    public static final DeferredItem<Item> SOY_PASTE = ITEMS.registerSimpleItem("soy_paste");
    public static final DeferredItem<Item> PORK_RIBS = ITEMS.registerSimpleItem("pork_ribs");
    public static final DeferredItem<Item> PORK_INTESTINE = ITEMS.registerSimpleItem("pork_intestine");
    public static final DeferredItem<Item> BLOOD_SAUSAGE = ITEMS.registerSimpleItem("blood_sausage");
    public static final DeferredItem<Item> FROZEN_TOFU = ITEMS.registerSimpleItem("frozen_tofu");
    public static final DeferredItem<Item> HAZEL_MUSHROOM = ITEMS.registerSimpleItem("hazel_mushroom");
    public static final DeferredItem<Item> HAIRTAIL = ITEMS.registerSimpleItem("hairtail");

    private ModItems() {
    }

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
