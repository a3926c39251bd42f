/*
 * Base for tableware blocks with one fixed outline: a subclass passes a box, usually one of the
 * shared constants, and getShape returns it for every state and position. Because collision falls
 * back to the outline by default, that also stays the same for every state.
 */
package com.renlanor.northeast_china_delight.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * 放在桌上的器皿类方块（盆、盘、罐）：形状固定，不随朝向变化。
 */
public abstract class DishBlock extends Block {
    /** 大盆：低于手压井出水口，水落进盆面。 */
    public static final VoxelShape BASIN_SHAPE = Block.box(1, 0, 1, 15, 6, 15);
    /** 一盘菜。 */
    public static final VoxelShape PLATE_SHAPE = Block.box(2, 0, 2, 14, 4, 14);
    /** 黄桃罐头。 */
    public static final VoxelShape CAN_SHAPE = Block.box(5, 0, 5, 11, 8, 11);

    private final VoxelShape shape;

    /**
     * Boxes are in pixels from 0 to 16 per block. For example, BASIN_SHAPE spans 1 to 15 across
     * and is 6 high.
     */
    protected DishBlock(BlockBehaviour.Properties properties, VoxelShape shape) {
        super(properties);
        this.shape = shape;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The same VoxelShape instance is returned every time; the state, level and context are
        // ignored.
        return shape;
    }
}
