/*
 * Crop block that can only be placed on blocks in the BELLFLOWER_PLANTABLE_ON tag, built on
 * DdCropBlock with a seed supplier. Two static checks go with it: a stricter one for ground a
 * player may sow, and one for wild growth that tests the block under a plant position.
 */
package com.renlanor.northeast_china_delight.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BellflowerCropBlock extends DdCropBlock {
    public BellflowerCropBlock(BlockBehaviour.Properties properties, Supplier<? extends ItemLike> seed) {
        super(properties, seed);
    }

    /**
     * Only the tag decides which ground state accepts the crop.
     */
    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return state.is(ModBlockTags.BELLFLOWER_PLANTABLE_ON);
    }

    /**
     * 玩家可主动播种：原版耕地或 FD 的 rich_soil_farmland。
     */
    public static boolean isPlayerPlantableGround(BlockState state) {
        if (state.is(Blocks.FARMLAND)) return true;
        // The farmersdelight block is matched by namespace and path rather than by a block
        // reference. A missing key returns false.
        ResourceLocation id =
                BuiltInRegistries.BLOCK.getKey(state.getBlock());
        return id != null && "farmersdelight".equals(id.getNamespace())
                && "rich_soil_farmland".equals(id.getPath());
    }

    /**
     * 野生生长：仅要求下方方块在可种植 tag 内。
     */
    public static boolean canWildSurvive(BlockGetter level, BlockPos plantPos) {
        // Wild growth accepts any tagged ground, so it is looser than the player check.
        return level.getBlockState(plantPos.below()).is(ModBlockTags.BELLFLOWER_PLANTABLE_ON);
    }
}
