/*
 * Declares every block of the mod as a deferred registration in one register under the mod
 * namespace, and each field resolves to its block only after register has attached the register to
 * the mod event bus. Most entries go through small factory helpers that share presets of
 * properties: crop() for crops; dishProperties() for plated dishes, feasts and basins; and
 * threeBites, twoBites, feast, doorCurtain and steelRoofSlab for families of alike blocks. Block
 * constructors run inside the registration lambdas, so no block object exists until the register
 * fires. Feasts look up their bowl item by id only when their supplier is called.
 */
package com.renlanor.northeast_china_delight.block;

import com.renlanor.northeast_china_delight.compat.displaydelight.DisplayDelightCompat;
import com.renlanor.northeast_china_delight.item.ModItems;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Every block of the mod. Block ids are the field names in snake case, and a block's item shares
 * its id.
 */
public final class ModBlocks {
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("northeast_china_delight");

    /**
     * strength with one value sets both hardness and blast resistance to 2. noOcclusion keeps
     * neighbouring faces drawn around the partial model.
     */
    public static final DeferredBlock<WoodenMortarBlock> WOODEN_MORTAR = BLOCKS.register("wooden_mortar",
            () -> new WoodenMortarBlock(BlockBehaviour.Properties.of().strength(2.0F).noOcclusion()));
    /** Slows and holds what walks on it, as a honey block does; the butcher buys it. */
    public static final DeferredBlock<Block> ANIMAL_OIL_BLOCK = BLOCKS.register("animal_oil_block",
            () -> new AnimalOilBlock(BlockBehaviour.Properties.of().speedFactor(0.4F).jumpFactor(0.5F).noOcclusion()));

    /**
     * The bellflower crop has its own block class. The DdCropBlock crops below share one class and
     * differ only in the item passed.
     */
    public static final DeferredBlock<BellflowerCropBlock> BELLFLOWER_CROP = BLOCKS.register("bellflower_crop",
            () -> new BellflowerCropBlock(crop(), ModItems.BELLFLOWER_SEEDS));
    /**
     * A plain Block with no behaviour of its own: a strength of 0.2 breaks it almost at once, and
     * noCollission lets entities walk through it.
     */
    public static final DeferredBlock<Block> HAZELNUT_BUSH = BLOCKS.register("hazelnut_bush",
            () -> new Block(BlockBehaviour.Properties.of().strength(0.2F).noCollission().noOcclusion()));
    /**
     * WOOD_EAR_CROP is the only block built on crop() without an item argument.
     */
    public static final DeferredBlock<WoodEarCropBlock> WOOD_EAR_CROP = BLOCKS.register("wood_ear_crop",
            () -> new WoodEarCropBlock(crop()));
    /**
     * The wild form does not use crop(), so it gets no random ticks.
     */
    public static final DeferredBlock<WildWoodEarBlock> WILD_WOOD_EAR = BLOCKS.register("wild_wood_ear",
            () -> new WildWoodEarBlock(BlockBehaviour.Properties.of().noCollission().noOcclusion()));
    /**
     * The second argument is the item tied to the crop. Five crops (SOYBEAN, BUCKWHEAT, RED_BEAN,
     * PEANUT, SWEET_POTATO) pass a crop item itself, where the others pass a _SEEDS item.
     */
    public static final DeferredBlock<DdCropBlock> SOYBEAN_CROP = BLOCKS.register("soybean_crop",
            () -> new DdCropBlock(crop(), ModItems.SOYBEAN));
    public static final DeferredBlock<DdCropBlock> CORN_CROP = BLOCKS.register("corn_crop",
            () -> new DdCropBlock(crop(), ModItems.CORN_SEEDS));
    public static final DeferredBlock<DdCropBlock> NAPA_CABBAGE_CROP = BLOCKS.register("napa_cabbage_crop",
            () -> new DdCropBlock(crop(), ModItems.NAPA_CABBAGE_SEEDS));
    public static final DeferredBlock<DdCropBlock> SNOW_MUSTARD_CROP = BLOCKS.register("snow_mustard_crop",
            () -> new DdCropBlock(crop(), ModItems.SNOW_MUSTARD_SEEDS));
    public static final DeferredBlock<DdCropBlock> CUCUMBER_CROP = BLOCKS.register("cucumber_crop",
            () -> new DdCropBlock(crop(), ModItems.CUCUMBER_SEEDS));
    public static final DeferredBlock<DdCropBlock> GREEN_ONION_CROP = BLOCKS.register("green_onion_crop",
            () -> new DdCropBlock(crop(), ModItems.GREEN_ONION_SEEDS));
    public static final DeferredBlock<DdCropBlock> GREEN_RADISH_CROP = BLOCKS.register("green_radish_crop",
            () -> new DdCropBlock(crop(), ModItems.GREEN_RADISH_SEEDS));
    public static final DeferredBlock<DdCropBlock> EGGPLANT_CROP = BLOCKS.register("eggplant_crop",
            () -> new DdCropBlock(crop(), ModItems.EGGPLANT_SEEDS));
    public static final DeferredBlock<DdCropBlock> GREEN_BEANS_CROP = BLOCKS.register("green_beans_crop",
            () -> new DdCropBlock(crop(), ModItems.GREEN_BEANS_SEEDS));
    public static final DeferredBlock<DdCropBlock> BUCKWHEAT_CROP = BLOCKS.register("buckwheat_crop",
            () -> new DdCropBlock(crop(), ModItems.BUCKWHEAT));
    public static final DeferredBlock<DdCropBlock> RED_BEAN_CROP = BLOCKS.register("red_bean_crop",
            () -> new DdCropBlock(crop(), ModItems.RED_BEAN));
    public static final DeferredBlock<DdCropBlock> PEANUT_CROP = BLOCKS.register("peanut_crop",
            () -> new DdCropBlock(crop(), ModItems.PEANUT));
    public static final DeferredBlock<DdCropBlock> SWEET_POTATO_CROP = BLOCKS.register("sweet_potato_crop",
            () -> new DdCropBlock(crop(), ModItems.SWEET_POTATO));
    public static final DeferredBlock<DdCropBlock> GREEN_PEPPER_CROP = BLOCKS.register("green_pepper_crop",
            () -> new DdCropBlock(crop(), ModItems.GREEN_PEPPER_SEEDS));
    public static final DeferredBlock<DdCropBlock> RED_CHILI_CROP = BLOCKS.register("red_chili_crop",
            () -> new DdCropBlock(crop(), ModItems.RED_CHILI_SEEDS));
    /**
     * Pillow and folded quilt share a strength of 0.8 and noOcclusion.
     */
    public static final DeferredBlock<SleepingPillowBlock> PILLOW = BLOCKS.register("pillow",
            () -> new SleepingPillowBlock(BlockBehaviour.Properties.of().strength(0.8F).noOcclusion()));
    public static final DeferredBlock<FoldedQuiltBlock> FOLDED_QUILT = BLOCKS.register("folded_quilt",
            () -> new FoldedQuiltBlock(BlockBehaviour.Properties.of().strength(0.8F).noOcclusion()));
    /**
     * strength(3.0F, 6.0F) gives hardness 3 and blast resistance 6. Without noOcclusion the
     * radiator hides adjacent faces like a full cube, unlike most blocks here.
     */
    public static final DeferredBlock<Block> RADIATOR = BLOCKS.register("radiator",
            () -> new Block(BlockBehaviour.Properties.of().strength(3.0F, 6.0F)));

    // 摆上桌的菜：三口、两口吃完，还回碗
    public static final DeferredBlock<Block> CANNED_YELLOW_PEACH = threeBites("canned_yellow_peach", DishBlock.CAN_SHAPE, () -> Items.GLASS_BOTTLE);
    /**
     * Each three-bite dish passes the item handed back when it is finished. Only the canned peach
     * uses the can shape and a glass bottle; the rest use the plate shape and a bowl.
     */
    public static final DeferredBlock<Block> SMOKED_MEAT_PLATTER = threeBites("smoked_meat_platter", DishBlock.PLATE_SHAPE, () -> Items.BOWL);
    public static final DeferredBlock<Block> BRAISED_PORK_HOCK = threeBites("braised_pork_hock", DishBlock.PLATE_SHAPE, () -> Items.BOWL);
    public static final DeferredBlock<Block> CURED_PORK_BEAN_STEW = threeBites("cured_pork_bean_stew", DishBlock.PLATE_SHAPE, () -> Items.BOWL);
    public static final DeferredBlock<Block> THREE_FRESH_VEGGIES = threeBites("three_fresh_veggies", DishBlock.PLATE_SHAPE, () -> Items.BOWL);
    public static final DeferredBlock<Block> OLD_STYLE_CRISPY_PORK = threeBites("old_style_crispy_pork", DishBlock.PLATE_SHAPE, () -> Items.BOWL);
    public static final DeferredBlock<Block> NEW_STYLE_CRISPY_PORK = threeBites("new_style_crispy_pork", DishBlock.PLATE_SHAPE, () -> Items.BOWL);
    public static final DeferredBlock<Block> ORANGE_CRISPY_PORK = threeBites("orange_crispy_pork", DishBlock.PLATE_SHAPE, () -> Items.BOWL);
    public static final DeferredBlock<Block> BRAISED_PORK_STRIPS = threeBites("braised_pork_strips", DishBlock.PLATE_SHAPE, () -> Items.BOWL);
    public static final DeferredBlock<Block> CRISPY_PORK_STRIPS = threeBites("crispy_pork_strips", DishBlock.PLATE_SHAPE, () -> Items.BOWL);
    public static final DeferredBlock<Block> BRAISED_PORK_RIBS = threeBites("braised_pork_ribs", DishBlock.PLATE_SHAPE, () -> Items.BOWL);
    public static final DeferredBlock<Block> BRAISED_BEEF_SAUCE = threeBites("braised_beef_sauce", DishBlock.PLATE_SHAPE, () -> Items.BOWL);
    public static final DeferredBlock<Block> BRAISED_HAIRTAIL = threeBites("braised_hairtail", DishBlock.PLATE_SHAPE, () -> Items.BOWL);
    public static final DeferredBlock<Block> BRAISED_SEA_CUCUMBER_SCALLION = threeBites("braised_sea_cucumber_scallion", DishBlock.PLATE_SHAPE, () -> Items.BOWL);
    public static final DeferredBlock<Block> BRAISED_EGGPLANT_POTATO = threeBites("braised_eggplant_potato", DishBlock.PLATE_SHAPE, () -> Items.BOWL);
    public static final DeferredBlock<Block> PICKLED_CUCUMBER_PORK_STIRFRY = threeBites("pickled_cucumber_pork_stirfry", DishBlock.PLATE_SHAPE, () -> Items.BOWL);
    public static final DeferredBlock<Block> SAUERKRAUT_FRIED_VERMICELLI = threeBites("sauerkraut_fried_vermicelli", DishBlock.PLATE_SHAPE, () -> Items.BOWL);
    /**
     * twoBites fixes the plate shape and the bowl, so these entries only give the block name.
     */
    public static final DeferredBlock<Block> DRY_FRIED_HAIRTAIL = twoBites("dry_fried_hairtail");
    public static final DeferredBlock<Block> SHRIMP_PASTE_SCRAMBLED_EGG = twoBites("shrimp_paste_scrambled_egg");
    public static final DeferredBlock<Block> PEPPER_DRIED_TOFU = twoBites("pepper_dried_tofu");
    public static final DeferredBlock<Block> SNOWY_BEAN_PASTE = twoBites("snowy_bean_paste");
    public static final DeferredBlock<Block> CANDIED_SWEET_POTATO = twoBites("candied_sweet_potato");
    public static final DeferredBlock<Block> TIGER_SALAD = twoBites("tiger_salad");
    public static final DeferredBlock<Block> PICKLED_VEGGIE_SALAD = twoBites("pickled_veggie_salad");
    public static final DeferredBlock<Block> MUNG_BEAN_SHEET_SALAD = twoBites("mung_bean_sheet_salad");
    public static final DeferredBlock<Block> PEANUT_POTATO_SALAD = twoBites("peanut_potato_salad");
    public static final DeferredBlock<Block> DIP_VEGGIE_PLATTER = twoBites("dip_veggie_platter");
    public static final DeferredBlock<Block> STUFFED_CUCUMBER_PICKLE = twoBites("stuffed_cucumber_pickle");
    // 盛在 DisplayDelight 盘子上的菜：吃完剩下盘子
    public static final DeferredBlock<Block> KIMCHI_PANCAKE = BLOCKS.register("kimchi_pancake", () -> EdiblePlatedDishBlock.threeBites(
            dishProperties(), DishBlock.PLATE_SHAPE, DisplayDelightCompat.PLATE));
    /**
     * Plated dishes hand back a DisplayDelight plate instead of a bowl. The corn fritter is eaten
     * in one bite and returns the small plate.
     */
    public static final DeferredBlock<Block> CORN_FRITTER = BLOCKS.register("corn_fritter", () -> EdiblePlatedDishBlock.oneBite(
            dishProperties(), DishBlock.PLATE_SHAPE, DisplayDelightCompat.SMALL_PLATE));
    // 大盆菜（宴席）
    public static final DeferredBlock<Block> HARVEST_STEW = feast("harvest_stew");
    /**
     * feast() derives the served item from the block id, so slaughter_feast serves the item
     * registered as slaughter_feast_bowl.
     */
    public static final DeferredBlock<Block> SLAUGHTER_FEAST = feast("slaughter_feast");
    public static final DeferredBlock<Block> GROUND_POT_CHICKEN = feast("ground_pot_chicken");
    public static final DeferredBlock<Block> GROUND_POT_RIBS = feast("ground_pot_ribs");
    public static final DeferredBlock<Block> PORK_VERMICELLI_STEW = feast("pork_vermicelli_stew");
    public static final DeferredBlock<Block> CHICKEN_MUSHROOM_STEW = feast("chicken_mushroom_stew");
    public static final DeferredBlock<Block> SAUERKRAUT_SEAFOOD_STEW = feast("sauerkraut_seafood_stew");
    public static final DeferredBlock<Block> SAUERKRAUT_BONE_STEW = feast("sauerkraut_bone_stew");
    public static final DeferredBlock<Block> DEMOLI_FISH_STEW = feast("demoli_fish_stew");

    /**
     * BIG_STOVE is the block that ModBlockEntities binds the big pot entity to.
     */
    public static final DeferredBlock<BigStoveBlock> BIG_STOVE = BLOCKS.register("big_stove",
            () -> new BigStoveBlock(BlockBehaviour.Properties.of().strength(3.5F).noOcclusion()));
    public static final DeferredBlock<MysteryStewPotBlock> MYSTERY_STEW_POT = BLOCKS.register("mystery_stew_pot",
            () -> new MysteryStewPotBlock(BlockBehaviour.Properties.of().strength(0.5F).noOcclusion()));
    /**
     * The lit and soul states come from GrillCampfireBlock itself; the properties here only set
     * hardness and noOcclusion.
     */
    public static final DeferredBlock<GrillCampfireBlock> GRILL_CAMPFIRE = BLOCKS.register("grill_campfire",
            () -> new GrillCampfireBlock(BlockBehaviour.Properties.of().strength(2.0F).noOcclusion()));
    /** 放下的大盆（空）与水盆；LargeBasinItemRenderer 以 Supplier<Block> 取用，故声明为 Block。 */
    public static final DeferredBlock<Block> LARGE_BASIN = BLOCKS.register("large_basin",
            () -> new BasinBlock(dishProperties(), false));
    /**
     * WATER_BASIN differs from LARGE_BASIN only by the true flag given to BasinBlock.
     */
    public static final DeferredBlock<Block> WATER_BASIN = BLOCKS.register("water_basin",
            () -> new BasinBlock(dishProperties(), true));

    public static final DeferredBlock<Vat> VAT = BLOCKS.register("vat",
            () -> new Vat(BlockBehaviour.Properties.of().strength(2.0F).noOcclusion()));
    // 门帘：素门帘在织布机里染成三种花色
    public static final DeferredBlock<Block> PLAIN_DOOR_CURTAIN = doorCurtain("plain_door_curtain");
    /**
     * All four curtains are NeDoorBlock doors with the oak set type, which supplies their door
     * sounds and lets them open by hand. The true flag is passed through unchanged.
     */
    public static final DeferredBlock<Block> COTTON_DOOR_CURTAIN = doorCurtain("cotton_door_curtain");
    public static final DeferredBlock<Block> FLORAL_DOOR_CURTAIN = doorCurtain("floral_door_curtain");
    public static final DeferredBlock<Block> ARMY_GREEN_DOOR_CURTAIN = doorCurtain("army_green_door_curtain");
    // 彩钢瓦平屋顶台阶：不刷怪
    public static final DeferredBlock<Block> RED_STEEL_ROOF_SLAB = steelRoofSlab("red_steel_roof_slab");
    /**
     * The three roof slabs differ only in id; each is a vanilla SlabBlock with hardness 3 and
     * blast resistance 6.
     */
    public static final DeferredBlock<Block> BLUE_STEEL_ROOF_SLAB = steelRoofSlab("blue_steel_roof_slab");
    public static final DeferredBlock<Block> GREEN_STEEL_ROOF_SLAB = steelRoofSlab("green_steel_roof_slab");
    // 装饰方块
    public static final DeferredBlock<Block> FENCE_SCREEN = BLOCKS.register("fence_screen",
            () -> new FenceScreenBlock(BlockBehaviour.Properties.of().strength(2.0F, 3.0F).noOcclusion()));
    /**
     * The paper lattice window breaks faster than the fence screen, at strength 1.0 with no
     * separate blast resistance.
     */
    public static final DeferredBlock<Block> PAPER_LATTICE_WINDOW = BLOCKS.register("paper_lattice_window",
            () -> new PaperLatticeWindowBlock(BlockBehaviour.Properties.of().strength(1.0F).noOcclusion()));
    /**
     * noCollission lets entities pass through the wall decor, so its box only shapes the outline
     * and the hit area.
     */
    public static final DeferredBlock<Block> WALL_DECOR = BLOCKS.register("wall_decor",
            () -> new WallDecorBlock(BlockBehaviour.Properties.of().strength(0.5F).noCollission().noOcclusion(),
                    0, 0, 14, 16, 16, 16));
    // 脸盆架：放盆、倒水、洗脸；镜子里的倒影在客户端画（MirrorReflections）
    public static final DeferredBlock<Block> BASIN_STAND = BLOCKS.register("basin_stand",
            () -> new BasinStandBlock(BlockBehaviour.Properties.of().strength(1.0F).noOcclusion()));
    // 压水井：两格高，接水或往出水口前的容器里抽水
    public static final DeferredBlock<Block> HAND_PUMP = BLOCKS.register("hand_pump",
            () -> new HandPumpBlock(BlockBehaviour.Properties.of().strength(2.0F).noOcclusion()));

    /**
     * Never instantiated; it only holds static registrations.
     */
    private ModBlocks() {
    }

    /** Crops: no collision, broken at once, growing on random ticks. */
    private static BlockBehaviour.Properties crop() {
        // A strength of 0.0 breaks crops instantly, and randomTicks is required because their
        // growth runs on random ticks.
        return BlockBehaviour.Properties.of().noCollission().randomTicks().strength(0.0F).noOcclusion();
    }

    public static void register(IEventBus bus) {
        // Must be called once with the mod event bus before any field here is resolved.
        BLOCKS.register(bus);
    }

    private static BlockBehaviour.Properties dishProperties() {
        // Each call builds a fresh Properties object, so chained settings added for one block
        // never carry over to another.
        return BlockBehaviour.Properties.of().strength(0.5F).noOcclusion();
    }

    private static DeferredBlock<Block> threeBites(String name, VoxelShape shape, Supplier<Item> container) {
        // The dish is built inside the lambda, so registering only records the name until the
        // register fires.
        return BLOCKS.register(name, () -> EdibleDishBlock.threeBites(dishProperties(), shape, container));
    }

    private static DeferredBlock<Block> twoBites(String name) {
        // Two-bite dishes always use the plate shape and return a bowl.
        return BLOCKS.register(name, () -> EdibleDishBlock.twoBites(dishProperties(), DishBlock.PLATE_SHAPE, () -> Items.BOWL));
    }

    /** 宴席方块：放下后用碗一碗一碗地盛出同名的碗装菜（id 加 _bowl）。 */
    private static DeferredBlock<Block> feast(String name) {
        // This register overload hands the lambda the block's full id. For example, harvest_stew
        // becomes northeast_china_delight:harvest_stew_bowl, and that item is looked up in
        // BuiltInRegistries each time the supplier is called.
        return BLOCKS.register(name, id -> new DdFeastBlock(dishProperties(), () -> BuiltInRegistries.ITEM.get(id.withSuffix("_bowl"))));
    }

    private static DeferredBlock<Block> doorCurtain(String name) {
        // BlockSetType.OAK gives the curtains wooden-door sounds and lets them be opened by hand.
        return BLOCKS.register(name, () -> new NeDoorBlock(BlockBehaviour.Properties.of().strength(0.8F).noOcclusion(),
                BlockSetType.OAK, true));
    }

    private static DeferredBlock<Block> steelRoofSlab(String name) {
        // isValidSpawn always returns false, so no mob may spawn on these slabs whatever the light
        // or entity type.
        return BLOCKS.register(name, () -> new SlabBlock(BlockBehaviour.Properties.of().strength(3.0F, 6.0F)
                .isValidSpawn((state, level, pos, entityType) -> false)));
    }
}
