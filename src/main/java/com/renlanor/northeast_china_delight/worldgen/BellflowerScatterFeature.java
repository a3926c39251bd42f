/*
 * Places single fully grown bellflower crops during world generation. place walks down from the
 * origin to a plantable soil block and rejects spots that are occupied, wet, near snow or covered
 * overhead. It then picks a base chance from the biome path and the biomes sampled around it. A
 * bellflower nearby usually vetoes placement, while a hazelnut bush and the number of favourable
 * soil and water types nearby raise the chance, capped at MAX_CHANCE. A final roll and a survival
 * check decide whether the block is set.
 */
package com.renlanor.northeast_china_delight.worldgen;

import com.renlanor.northeast_china_delight.block.BellflowerCropBlock;
import com.renlanor.northeast_china_delight.block.ModBlockTags;
import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.mojang.serialization.Codec;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class BellflowerScatterFeature extends Feature<NoneFeatureConfiguration> {
    /**
     * Forest biomes where a bellflower may appear only if a sample point lies in a biome outside
     * this set.
     */
    private static final Set<String> EDGE_ONLY_BIOMES = Set.of("forest", "birch_forest", "old_growth_birch_forest");

    /**
     * Biomes where a bellflower may appear at any spot that passes the other checks.
     */
    private static final Set<String> OPEN_BIOMES = Set.of("flower_forest", "taiga", "old_growth_pine_taiga", "old_growth_spruce_taiga");

    /**
     * Open biomes that accept a bellflower only when a forest-type biome from either set above is
     * sampled nearby.
     */
    private static final Set<String> BOUNDARY_BIOMES = Set.of("meadow", "plains");

    /**
     * Horizontal (x, z) offsets probed for neighbouring biomes: eight points 4 blocks away on the
     * axes and diagonals, then four axis points 7 blocks away. They are checked in this order and
     * the scan stops at the first match.
     */
    private static final int[][] EDGE_SAMPLES = {
            {4, 0},
            {-4, 0},
            {0, 4},
            {0, -4},
            {4, 4},
            {4, -4},
            {-4, 4},
            {-4, -4},
            {7, 0},
            {-7, 0},
            {0, 7},
            {0, -7}
    };

    public static final float EDGE_CHANCE = 0.30F;

    public static final float FLOWER_FOREST_CHANCE = 0.36F;

    public static final float TAIGA_CHANCE = 0.32F;

    public static final float BOUNDARY_CHANCE = 0.36F;
    /**
     * Example: taiga 0.32 plus this bonus 0.20 plus three favourable types (3 × 0.035 = 0.105)
     * gives a chance of 0.625.
     */
    public static final float HAZEL_BONUS = 0.20F;
    public static final float FAVORABLE_BONUS = 0.035F;
    public static final float MAX_CHANCE = 0.90F;

    public BellflowerScatterFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        // Null means no plantable soil lay within 64 blocks below the origin, or a solid non-soil
        // block was hit first.
        BlockPos ground = findGround(level, origin);
        if (ground == null) {
            return false;
        }

        BlockPos plantPos = ground.above();
        BlockState plantHere = level.getBlockState(plantPos);
        // The spot must be replaceable and hold no fluid, so waterlogged or liquid positions are
        // skipped.
        if (!plantHere.canBeReplaced() || !plantHere.getFluidState().isEmpty()) {
            return false;
        }
        if (hasSnowNearby(level, plantPos)) {
            return false;
        }
        if (!hasClearOverhead(level, plantPos)) {
            return false;
        }

        String biomePath = biomePath(level, plantPos);
        float chance = baseChance(level, plantPos, biomePath);
        // A negative value is the sentinel baseChance returns for a biome or position where
        // bellflowers never spawn.
        if (chance < 0) {
            return false;
        }

        // Existing bellflowers close by make another one much less likely
        if (hasBellflowerNearby(level, plantPos) && random.nextFloat() < 0.92F) {
            return false;
        }

        // The bonus is added once, however many bushes are in range.
        if (hasHazelnutNearby(level, plantPos)) {
            chance += HAZEL_BONUS;
        }
        // Each distinct type adds 0.035 once, so the five types add at most 0.175.
        chance += favorableTypesNearby(level, plantPos) * FAVORABLE_BONUS;

        chance = Math.min(MAX_CHANCE, chance);

        // nextFloat is in [0, 1), so this passes with probability equal to chance. For example,
        // 0.40 passes on rolls below 0.40.
        if (random.nextFloat() >= chance) {
            return false;
        }

        BlockState bellflower = ModBlocks.BELLFLOWER_CROP.get()
                .defaultBlockState().setValue(BellflowerCropBlock.AGE, BellflowerCropBlock.MAX_AGE);
        // The survival rule is checked after all the random rolls and gets the last say before the
        // block is written.
        if (!BellflowerCropBlock.canWildSurvive(level, plantPos)) {
            return false;
        }
        // Only the client-update flag is passed, so no neighbour updates are triggered.
        level.setBlock(plantPos, bellflower, Block.UPDATE_CLIENTS);
        return true;
    }

    /**
     * Scans straight down from the origin, origin included, for at most 64 blocks. Air and
     * replaceable blocks such as short plants are passed through. The first plantable block is
     * returned, and any other solid block ends the search with null.
     */
    private static BlockPos findGround(WorldGenLevel level, BlockPos origin) {
        BlockPos.MutableBlockPos cursor = origin.mutable();
        for (int step = 0; step < 64; step++) {
            // immutable() copies the position, so the returned value is not changed by later
            // cursor.set calls.
            BlockPos pos = cursor.set(origin.getX(), origin.getY() - step, origin.getZ()).immutable();
            BlockState state = level.getBlockState(pos);
            if (isWildSoil(state)) {
                return pos;
            }
            if (!state.isAir() && !state.canBeReplaced()) {
                return null;
            }
        }
        return null;
    }

    private static boolean isWildSoil(BlockState state) {
        return state.is(ModBlockTags.BELLFLOWER_PLANTABLE_ON);
    }

    /**
     * Matches the farmersdelight rich soil blocks by registry id, so no reference to that mod's
     * block classes is needed. Any other block gives false.
     */
    private static boolean isRichSoil(BlockState state) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        return id != null && "farmersdelight".equals(id.getNamespace())
                && ("rich_soil".equals(id.getPath()) || "rich_soil_farmland".equals(id.getPath()));
    }

    /**
     * Every block from just above the plant to the top of the world must be some kind of air. A
     * single leaf or log anywhere in that column rejects the spot.
     */
    private static boolean hasClearOverhead(WorldGenLevel level, BlockPos plantPos) {
        BlockPos.MutableBlockPos cursor = plantPos.mutable();
        int maxY = level.getMaxBuildHeight();
        for (int y = plantPos.getY() + 1; y < maxY; y++) {
            BlockState state = level.getBlockState(cursor.set(plantPos.getX(), y, plantPos.getZ()));
            if (!state.isAir() && !state.is(Blocks.CAVE_AIR) && !state.is(Blocks.VOID_AIR)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks a 5×4×5 box: two blocks out horizontally, one below and two above the plant position.
     */
    private static boolean hasSnowNearby(WorldGenLevel level, BlockPos plantPos) {
        for (BlockPos pos : BlockPos.betweenClosed(plantPos.offset(-2, -1, -2), plantPos.offset(2, 2, 2))) {
            BlockState state = level.getBlockState(pos);
            if (state.is(Blocks.SNOW) || state.is(Blocks.SNOW_BLOCK) || state.is(Blocks.POWDER_SNOW)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps only the path and drops the namespace, so a biome from another namespace with the same
     * path matches too. A biome with no key gives an empty string.
     */
    private static String biomePath(WorldGenLevel level, BlockPos pos) {
        return level.getBiome(pos).unwrapKey().map(key -> key.location().getPath()).orElse("");
    }

    /**
     * Returns -1 for ineligible spots. A forest spot counts only if a sample reaches a border; for
     * example, a forest next to plains gives 0.30.
     */
    private static float baseChance(WorldGenLevel level, BlockPos pos, String biomePath) {
        if (EDGE_ONLY_BIOMES.contains(biomePath)) {
            return isNearOtherBiome(level, pos) ? EDGE_CHANCE : -1;
        }
        if (OPEN_BIOMES.contains(biomePath)) {
            return "flower_forest".equals(biomePath) ? FLOWER_FOREST_CHANCE : TAIGA_CHANCE;
        }
        if (BOUNDARY_BIOMES.contains(biomePath)) {
            return isNearForestBiome(level, pos) ? BOUNDARY_CHANCE : -1;
        }
        return -1;
    }

    private static boolean isNearOtherBiome(WorldGenLevel level, BlockPos pos) {
        for (int[] offset : EDGE_SAMPLES) {
            String path = biomePath(level, pos.offset(offset[0], 0, offset[1]));
            // Empty paths are skipped, so a keyless biome never counts as a border.
            if (!path.isEmpty() && !EDGE_ONLY_BIOMES.contains(path)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isNearForestBiome(WorldGenLevel level, BlockPos pos) {
        for (int[] offset : EDGE_SAMPLES) {
            String path = biomePath(level, pos.offset(offset[0], 0, offset[1]));
            if (EDGE_ONLY_BIOMES.contains(path) || OPEN_BIOMES.contains(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches a 9×9×9 cube (729 positions) centred on the plant spot.
     */
    private static boolean hasBellflowerNearby(WorldGenLevel level, BlockPos plantPos) {
        for (BlockPos pos : BlockPos.betweenClosed(plantPos.offset(-4, -4, -4), plantPos.offset(4, 4, 4))) {
            if (level.getBlockState(pos).is(ModBlocks.BELLFLOWER_CROP.get())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches 17×7×17 blocks: eight out horizontally and three up or down.
     */
    private static boolean hasHazelnutNearby(WorldGenLevel level, BlockPos plantPos) {
        for (BlockPos pos : BlockPos.betweenClosed(plantPos.offset(-8, -3, -8), plantPos.offset(8, 3, 8))) {
            if (level.getBlockState(pos).is(ModBlocks.HAZELNUT_BUSH.get())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts distinct favourable types in a 7×4×7 box, from 0 to 5, not the number of blocks. The
     * else-if chain gives each block at most one type, and the first match wins.
     */
    private static int favorableTypesNearby(WorldGenLevel level, BlockPos plantPos) {
        boolean grass = false;
        boolean coarseDirt = false;
        boolean gravel = false;
        boolean water = false;
        boolean richSoil = false;
        for (BlockPos pos : BlockPos.betweenClosed(plantPos.offset(-3, -1, -3), plantPos.offset(3, 2, 3))) {
            BlockState state = level.getBlockState(pos);
            if (state.is(Blocks.GRASS_BLOCK)) {
                grass = true;
            } else if (state.is(Blocks.COARSE_DIRT)) {
                coarseDirt = true;
            } else if (state.is(Blocks.GRAVEL)) {
                gravel = true;
            } else if (state.getFluidState().is(FluidTags.WATER)) {
                water = true;
            } else if (isRichSoil(state)) {
                richSoil = true;
            }
        }
        return (grass ? 1 : 0) + (coarseDirt ? 1 : 0) + (gravel ? 1 : 0) + (water ? 1 : 0) + (richSoil ? 1 : 0);
    }
}
