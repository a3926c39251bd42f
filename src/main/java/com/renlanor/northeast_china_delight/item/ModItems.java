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
    public static final DeferredItem<Item> PILLOW = ITEMS.register("pillow",
            () -> new BlockItem(ModBlocks.PILLOW.get(), new Item.Properties()));
    public static final DeferredItem<Item> FOLDED_QUILT = ITEMS.register("folded_quilt",
            () -> new BlockItem(ModBlocks.FOLDED_QUILT.get(), new Item.Properties()));
    public static final DeferredItem<Item> RADIATOR = ITEMS.register("radiator",
            () -> new BlockItem(ModBlocks.RADIATOR.get(), new Item.Properties()));

    private ModItems() {
    }

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
