/*
 * Defines a thin window panel whose shape is taken, for each facing, from the rotated boxes passed
 * to FacingDecorBlock.
 */
package com.renlanor.northeast_china_delight.block;

import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 格子窗：一扇立在方块正中的薄窗，FACING 是放置时玩家看的方向（窗花从这一面看）。
 * Rotating or mirroring a structure turns FACING with it.
 */
public class LatticeWindowBlock extends FacingDecorBlock {
    public LatticeWindowBlock(BlockBehaviour.Properties properties) {
        // The unrotated box spans the full width and height and runs from 7 to 9 along the depth,
        // two pixels thick.
        super(properties, rotatedShapes(0, 0, 7, 16, 16, 9), false);
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // Only FACING changes here; any other state property keeps its value.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        return state.setValue(FACING, mirror.mirror(state.getValue(FACING)));
    }
}
