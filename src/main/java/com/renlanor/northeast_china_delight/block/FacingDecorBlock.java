package com.renlanor.northeast_china_delight.block;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A decorative block turned to one of the four horizontal directions. The outline is one shape
 * for every facing, or one per facing from {@link #rotatedShapes}. {@code facePlacer} picks the
 * facing on placement: true turns the front toward the placing player, false turns it the way the
 * player looks.
 */
public class FacingDecorBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    private final Map<Direction, VoxelShape> shapes;
    private final boolean facePlacer;

    public FacingDecorBlock(BlockBehaviour.Properties properties, VoxelShape shape, boolean facePlacer) {
        this(properties, sameForEveryFacing(shape), facePlacer);
    }

    public FacingDecorBlock(BlockBehaviour.Properties properties, Map<Direction, VoxelShape> shapes, boolean facePlacer) {
        super(properties);
        this.shapes = shapes;
        this.facePlacer = facePlacer;
        this.registerDefaultState(this.defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    private static Map<Direction, VoxelShape> sameForEveryFacing(VoxelShape shape) {
        Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            shapes.put(facing, shape);
        }
        return shapes;
    }

    /**
     * A box in pixels as seen facing north, turned clockwise to each horizontal facing. For
     * example (0, 0, 14, 16, 16, 16) facing east becomes (0, 0, 0, 2, 16, 16).
     */
    protected static Map<Direction, VoxelShape> rotatedShapes(double x0, double y0, double z0, double x1, double y1, double z1) {
        Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
        shapes.put(Direction.NORTH, Block.box(x0, y0, z0, x1, y1, z1));
        shapes.put(Direction.EAST, Block.box(16 - z1, y0, x0, 16 - z0, y1, x1));
        shapes.put(Direction.SOUTH, Block.box(16 - x1, y0, 16 - z1, 16 - x0, y1, 16 - z0));
        shapes.put(Direction.WEST, Block.box(z0, y0, 16 - x1, z1, y1, 16 - x0));
        return shapes;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction looking = context.getHorizontalDirection();
        return this.defaultBlockState().setValue(FACING, facePlacer ? looking.getOpposite() : looking);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shapes.get(state.getValue(FACING));
    }
}
