package com.renlanor.northeast_china_delight.block;

import com.renlanor.northeast_china_delight.item.ModItems;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Every block of the mod. Block ids are the field names in snake case, and a block's item shares
 * its id.
 */
public final class ModBlocks {
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("northeast_china_delight");

    public static final DeferredBlock<WoodenMortarBlock> WOODEN_MORTAR = BLOCKS.register("wooden_mortar",
            () -> new WoodenMortarBlock(BlockBehaviour.Properties.of().strength(2.0F).noOcclusion()));
    /** A plain block until its own class (AnimalOilBlock) comes into the build; the butcher buys it. */
    public static final DeferredBlock<Block> ANIMAL_OIL_BLOCK = BLOCKS.register("animal_oil_block",
            () -> new Block(BlockBehaviour.Properties.of()));

    public static final DeferredBlock<BellflowerCropBlock> BELLFLOWER_CROP = BLOCKS.register("bellflower_crop",
            () -> new BellflowerCropBlock(crop(), ModItems.BELLFLOWER_SEEDS));
    public static final DeferredBlock<Block> HAZELNUT_BUSH = BLOCKS.register("hazelnut_bush",
            () -> new Block(BlockBehaviour.Properties.of().strength(0.2F).noCollission().noOcclusion()));
    public static final DeferredBlock<WoodEarCropBlock> WOOD_EAR_CROP = BLOCKS.register("wood_ear_crop",
            () -> new WoodEarCropBlock(crop()));
    public static final DeferredBlock<WildWoodEarBlock> WILD_WOOD_EAR = BLOCKS.register("wild_wood_ear",
            () -> new WildWoodEarBlock(BlockBehaviour.Properties.of().noCollission().noOcclusion()));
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
    public static final DeferredBlock<SleepingPillowBlock> PILLOW = BLOCKS.register("pillow",
            () -> new SleepingPillowBlock(BlockBehaviour.Properties.of().strength(0.8F).noOcclusion()));
    public static final DeferredBlock<FoldedQuiltBlock> FOLDED_QUILT = BLOCKS.register("folded_quilt",
            () -> new FoldedQuiltBlock(BlockBehaviour.Properties.of().strength(0.8F).noOcclusion()));
    public static final DeferredBlock<Block> RADIATOR = BLOCKS.register("radiator",
            () -> new Block(BlockBehaviour.Properties.of().strength(3.0F, 6.0F)));

    private ModBlocks() {
    }

    /** Crops: no collision, broken at once, growing on random ticks. */
    private static BlockBehaviour.Properties crop() {
        return BlockBehaviour.Properties.of().noCollission().randomTicks().strength(0.0F).noOcclusion();
    }

    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
    }
}
