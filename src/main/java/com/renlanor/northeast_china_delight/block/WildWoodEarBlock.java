/*
 * Keeps a horizontally facing block on the side of a bark log. FACING points at the log,
 * canSurvive tests that one neighbour with WoodEarCropBlock.isBarkLog, and updateShape turns the
 * block into air once that neighbour stops qualifying. The block has no age, no ticking and no
 * right-click behaviour.
 */
package com.renlanor.northeast_china_delight.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * 野生木耳：世界生成时长在树干侧面，FACING 指向树干；树干没了就掉下来，破坏掉落木耳。
 */
public class WildWoodEarBlock extends Block {
    /**
     * HORIZONTAL_FACING takes only the four side directions, so the supporting log is always a
     * side neighbour, never above or below.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public WildWoodEarBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Shares the crop block's log test, so wild and planted wood ears accept exactly the same
        // logs.
        return WoodEarCropBlock.isBarkLog(level.getBlockState(pos.relative(state.getValue(FACING))));
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
            LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only an update from the FACING side can remove the support, so other neighbour changes
        // skip the survival check; returning air makes the level destroy the block.
        return direction == state.getValue(FACING) && !state.canSurvive(level, pos)
                ? Blocks.AIR.defaultBlockState() : state;
    }
}
