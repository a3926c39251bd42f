/*
 * Holds plain water, places ordinary water, and stacks to one. Its static helpers let a caller
 * cast the vanilla bucket's source-only sight ray and then test whether the hit block counts as
 * open ocean water.
 */
package com.renlanor.northeast_china_delight.item;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;

/**
 * 海水桶（取水模式 1）：装的是普通的水，倒出来也是普通水；合成和烧炼后返还空桶。
 * 也放着判断"海洋水柱"的规则，供空桶取水的事件使用。
 */
public class SeaWaterBucketItem extends BucketItem {
    public SeaWaterBucketItem(Properties properties) {
        super(Fluids.WATER, properties.stacksTo(1).craftRemainder(Items.BUCKET));
    }

    /**
     * A water source in an ocean biome whose column up to sea level holds only air or water. A
     * source above sea level has nothing to check above it.
     */
    public static boolean isValidOceanColumn(Level level, BlockPos pos) {
        FluidState fluid = level.getFluidState(pos);
        // Non-water fluids, flowing water and non-ocean biomes fail here, before any column scan.
        if (!fluid.is(FluidTags.WATER) || !fluid.isSource() || !level.getBiome(pos).is(BiomeTags.IS_OCEAN)) {
            return false;
        }
        // The scan runs from the block above up to sea level inclusive: with sea level 62, a
        // source at y=60 checks y=61 and y=62.
        for (BlockPos above = pos.above(); above.getY() <= level.getSeaLevel(); above = above.above()) {
            BlockState state = level.getBlockState(above);
            // Waterlogged blocks pass because their fluid is water; any other non-air block fails.
            if (!state.isAir() && !state.getFluidState().is(FluidTags.WATER)) {
                return false;
            }
        }
        return true;
    }

    /** 玩家视线命中的水源（与原版空桶取水同一条射线）。 */
    public static BlockHitResult pickupHit(Level level, Player player) {
        return getPlayerPOVHitResult(level, player, ClipContext.Fluid.SOURCE_ONLY);
    }
}
