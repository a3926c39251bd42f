// Stand-in for Minecraft's Blocks (the game can't be had here): only the vanilla blocks the mod names.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air", new AirBlock(BlockBehaviour.Properties.of().noCollission()));
    /**
     * Vanilla stone has an explosion resistance of 6 and drops only with the right tool; this stub
     * sets neither.
     */
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of().strength(1.5F)));
    public static final Block CAVE_AIR = register("cave_air", new AirBlock(BlockBehaviour.Properties.of().noCollission()));
    public static final Block VOID_AIR = register("void_air", new AirBlock(BlockBehaviour.Properties.of().noCollission()));
    public static final Block DIRT = register("dirt", new Block(BlockBehaviour.Properties.of().strength(0.5F)));
    /**
     * Grass and farmland are plain blocks here, with no snowy or moisture state and no random
     * ticks, unlike vanilla's GrassBlock and FarmBlock.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(BlockBehaviour.Properties.of().strength(0.6F)));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(BlockBehaviour.Properties.of().strength(0.5F)));
    public static final Block GRAVEL = register("gravel", new Block(BlockBehaviour.Properties.of().strength(0.6F)));
    public static final Block FARMLAND = register("farmland", new Block(BlockBehaviour.Properties.of().strength(0.6F)));
    public static final Block SNOW = register("snow", new Block(BlockBehaviour.Properties.of().strength(0.1F).replaceable()));
    public static final Block SNOW_BLOCK = register("snow_block", new Block(BlockBehaviour.Properties.of().strength(0.2F)));
    public static final Block POWDER_SNOW = register("powder_snow", new Block(BlockBehaviour.Properties.of().strength(0.25F)));
    /**
     * These logs and wood have no axis state, unlike vanilla's rotated pillar blocks.
     */
    public static final Block OAK_LOG = register("oak_log", new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final Block OAK_WOOD = register("oak_wood", new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final Block STRIPPED_OAK_LOG = register("stripped_oak_log", new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final Block SPRUCE_LOG = register("spruce_log", new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final Block BIRCH_LOG = register("birch_log", new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final Block BIRCH_WOOD = register("birch_wood", new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final Block DARK_OAK_LOG = register("dark_oak_log", new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final Block DARK_OAK_WOOD = register("dark_oak_wood", new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(BlockBehaviour.Properties.of().strength(0.2F)));
    public static final Block WHEAT = register("wheat", new CropBlock(BlockBehaviour.Properties.of().noCollission().randomTicks()));
    /**
     * Carrots, potatoes and beetroots are plain CropBlock here. Beetroots therefore grow to age 7
     * rather than vanilla's 3, and all of them give wheat seeds as their seed.
     */
    public static final Block CARROTS = register("carrots", new CropBlock(BlockBehaviour.Properties.of().noCollission().randomTicks()));
    public static final Block POTATOES = register("potatoes", new CropBlock(BlockBehaviour.Properties.of().noCollission().randomTicks()));
    public static final Block BEETROOTS = register("beetroots", new CropBlock(BlockBehaviour.Properties.of().noCollission().randomTicks()));
    public static final Block PUMPKIN_STEM = register("pumpkin_stem", new StemBlock(BlockBehaviour.Properties.of().noCollission().randomTicks()));
    public static final Block MELON_STEM = register("melon_stem", new StemBlock(BlockBehaviour.Properties.of().noCollission().randomTicks()));
    public static final Block WHITE_WOOL = register("white_wool", new Block(BlockBehaviour.Properties.of().strength(0.8F)));
    public static final Block RED_BED = register("red_bed", new BedBlock(BlockBehaviour.Properties.of().strength(0.2F)));
    public static final Block WATER = register("water", new LiquidBlock(net.minecraft.world.level.material.Fluids.WATER,
            BlockBehaviour.Properties.of().noCollission().replaceable()));
    public static final Block SMOKER = register("smoker", new SmokerBlock(BlockBehaviour.Properties.of().strength(3.5F)));
    public static final Block CAULDRON = register("cauldron", new CauldronBlock(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final Block WATER_CAULDRON = register("water_cauldron", new LayeredCauldronBlock(
            net.minecraft.core.cauldron.CauldronInteraction.WATER, BlockBehaviour.Properties.of().strength(2.0F)));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new PoweredBlock(BlockBehaviour.Properties.of().strength(5.0F, 6.0F)));
    public static final Block CHEST = register("chest", new ChestBlock(BlockBehaviour.Properties.of().strength(2.5F)));
    public static final Block LAVA = register("lava", new LiquidBlock(net.minecraft.world.level.material.Fluids.LAVA,
            BlockBehaviour.Properties.of().noCollission().replaceable()));

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
