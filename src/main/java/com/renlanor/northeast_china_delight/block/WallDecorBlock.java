/*
 * Decoration block placed against walls, with its shape taken from rotatedShapes of one box.
 */
package com.renlanor.northeast_china_delight.block;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class WallDecorBlock extends FacingDecorBlock {
    public WallDecorBlock(BlockBehaviour.Properties properties, double x0, double y0, double z0, double x1, double y1, double z1) {
        super(properties, rotatedShapes(x0, y0, z0, x1, y1, z1), true);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A side face makes the block face out from it; floor or ceiling clicks use the parent's
        // placement.
        Direction face = context.getClickedFace();
        return face.getAxis().isHorizontal()
                ? this.defaultBlockState().setValue(FACING, face)
                : super.getStateForPlacement(context);
    }
}
