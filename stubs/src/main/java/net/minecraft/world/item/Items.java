// Stand-in for Minecraft's Items (the game can't be had here): only the vanilla items the mod names.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item STICK = register("stick", new Item.Properties());
    public static final Item EMERALD = register("emerald", new Item.Properties());
    public static final Item BOWL = register("bowl", new Item.Properties());
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item.Properties());
    public static final Item SUGAR = register("sugar", new Item.Properties());
    public static final Item EGG = register("egg", new Item.Properties().stacksTo(16));
    public static final Item WHEAT = register("wheat", new Item.Properties());
    public static final Item PAPER = register("paper", new Item.Properties());
    public static final Item COBBLESTONE = register("cobblestone", new Item.Properties());
    /**
     * A plain item here with no food component, unlike the game's drinkable honey bottle.
     */
    public static final Item HONEY_BOTTLE = register("honey_bottle",
            new Item.Properties().craftRemainder(GLASS_BOTTLE).stacksTo(16));
    public static final Item BUCKET = register("bucket",
            new BucketItem(net.minecraft.world.level.material.Fluids.EMPTY, new Item.Properties().stacksTo(16)));
    public static final Item WATER_BUCKET = register("water_bucket",
            new BucketItem(net.minecraft.world.level.material.Fluids.WATER, new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    public static final Item LAVA_BUCKET = register("lava_bucket",
            new BucketItem(net.minecraft.world.level.material.Fluids.LAVA, new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    /**
     * A plain item here that cannot be drunk, whereas the game's milk bucket is drunk to clear
     * effects.
     */
    public static final Item MILK_BUCKET = register("milk_bucket", new Item.Properties().craftRemainder(BUCKET).stacksTo(1));
    public static final Item COAL = register("coal", new Item.Properties());
    /**
     * Neither this nor the other foods below (meats, fish, bread, apple, carrots, potatoes and the
     * like) get a food component, so none of them can be eaten here as they can in the game.
     */
    public static final Item COOKED_BEEF = register("cooked_beef", new Item.Properties());
    public static final Item MACE = register("mace", new Item.Properties().durability(500));
    public static final Item POTION = register("potion", new Item.Properties().stacksTo(1));
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new Item.Properties());
    public static final Item PORKCHOP = register("porkchop", new Item.Properties());
    public static final Item COD = register("cod", new Item.Properties());
    public static final Item BREAD = register("bread", new Item.Properties());
    public static final Item SUSPICIOUS_STEW = register("suspicious_stew",
            new SuspiciousStewItem(new Item.Properties().stacksTo(1)));
    public static final Item BEEF = register("beef", new Item.Properties());
    public static final Item MUTTON = register("mutton", new Item.Properties());
    public static final Item CHICKEN = register("chicken", new Item.Properties());
    public static final Item CARROT = register("carrot", new Item.Properties());
    public static final Item POTATO = register("potato", new Item.Properties());
    public static final Item APPLE = register("apple", new Item.Properties());
    public static final Item FLINT_AND_STEEL = register("flint_and_steel",
            new FlintAndSteelItem(new Item.Properties().durability(64)));
    public static final Item FIRE_CHARGE = register("fire_charge", new FireChargeItem(new Item.Properties()));
    public static final Item SALMON = register("salmon", new Item.Properties());
    public static final Item STONE = register("stone", new Item.Properties());
    public static final Item DIRT = register("dirt", new Item.Properties());
    public static final Item WHITE_CARPET = register("white_carpet", new Item.Properties());
    public static final Item BRUSH = register("brush", new Item.Properties().durability(64));
    public static final Item TURTLE_EGG = register("turtle_egg", new Item.Properties());
    public static final Item GOLDEN_CARROT = register("golden_carrot", new Item.Properties());
    public static final Item POISONOUS_POTATO = register("poisonous_potato", new Item.Properties());
    public static final Item SPIDER_EYE = register("spider_eye", new Item.Properties());
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item.Properties());
    public static final Item CHORUS_FRUIT = register("chorus_fruit", new Item.Properties());
    public static final Item BAKED_POTATO = register("baked_potato", new Item.Properties());
    public static final Item BEETROOT = register("beetroot", new Item.Properties());
    public static final Item SHEARS = register("shears", new ShearsItem(new Item.Properties().durability(238)));
    public static final Item BLUE_DYE = register("blue_dye", new DyeItem(DyeColor.BLUE, new Item.Properties()));
    public static final Item RED_DYE = register("red_dye", new DyeItem(DyeColor.RED, new Item.Properties()));
    public static final Item GREEN_DYE = register("green_dye", new DyeItem(DyeColor.GREEN, new Item.Properties()));

    private Items() {
    }

    private static Item register(String name, Item.Properties properties) {
        return register(name, new Item(properties));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
}
