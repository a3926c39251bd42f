package com.renlanor.northeast_china_delight.worldgen;

import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.block.WildWoodEarBlock;
import com.renlanor.northeast_china_delight.block.WoodEarCropBlock;
import com.renlanor.northeast_china_delight.block.WoodEarRules;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * 野生木耳：从原点向下找到一棵树的树干，按 {@link WoodEarRules#wildChance} 的概率在树干最下面那段原木的
 * 侧面长一朵野生木耳。
 */
public class WildWoodEarFeature extends Feature<NoneFeatureConfiguration> {
    /** How far down from the origin (the canopy top) a trunk is looked for. */
    private static final int SEARCH_DEPTH = 16;

    public WildWoodEarFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos log = null;
        for (int step = 0; step < SEARCH_DEPTH && log == null; step++) {
            BlockPos pos = context.origin().below(step);
            if (WoodEarCropBlock.isBarkLog(level.getBlockState(pos))) {
                log = pos;
            }
        }
        if (log == null) {
            return false;
        }
        while (WoodEarCropBlock.isBarkLog(level.getBlockState(log.below()))) {
            log = log.below();
        }
        // The chance is rolled here, not in grow, so grow alone always tries.
        return random.nextFloat() < WoodEarRules.wildChance(level, log, level.getBlockState(log))
                && grow(level, log, random);
    }

    /**
     * Puts a wild wood ear on a free side of {@code logPos}, at the log's own height and facing it, when the
     * logs above it lead up to leaves. A trunk without a canopy (a cabin frame) grows none.
     */
    public static boolean grow(WorldGenLevel level, BlockPos logPos, RandomSource random) {
        BlockPos top = logPos;
        while (WoodEarCropBlock.isBarkLog(level.getBlockState(top))) {
            top = top.above();
        }
        if (top.equals(logPos) || !(level.getBlockState(top).getBlock() instanceof LeavesBlock)) {
            return false;
        }
        int start = random.nextInt(4);
        for (int i = 0; i < 4; i++) {
            Direction side = Direction.from2DDataValue((start + i) % 4);
            BlockPos at = logPos.relative(side);
            if (level.getBlockState(at).isAir()) {
                level.setBlock(at, ModBlocks.WILD_WOOD_EAR.get().defaultBlockState()
                        .setValue(WildWoodEarBlock.FACING, side.getOpposite()), Block.UPDATE_CLIENTS);
                return true;
            }
        }
        return false;
    }
}
