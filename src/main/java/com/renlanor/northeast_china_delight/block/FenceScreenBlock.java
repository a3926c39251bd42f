/*
 * An iron-bars-style screen that also joins to fence gates oriented along a side, records in UP
 * whether the same block sits directly above, and collides over a 24-pixel, 1.5-block height.
 * Placement and neighbour updates both start from the IronBarsBlock result and then only switch
 * gate sides to connected; they never clear a connection. Collision ignores UP and reads one of 16
 * precomputed shapes indexed by the four connection flags.
 */
package com.renlanor.northeast_china_delight.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * 栅栏屏风：连接逻辑基于铁栏 {@link IronBarsBlock}，另外会连接同向的栅栏门，
 * 并用 UP 属性记录上方是否也是本方块；碰撞箱高 1.5 格。
 */
public class FenceScreenBlock extends IronBarsBlock {

    /** north / south / east / west 继承自 CrossCollisionBlock。 */
    public static final BooleanProperty UP = BlockStateProperties.UP;

    /** 按四向连接位掩码预先计算的 16 种碰撞形状。 */
    private static final VoxelShape[] COLLISION_SHAPES = makeCollisionShapes();

    /**
     * Bit i of the index adds arm i: bit 0 north (z 0–9), bit 1 east (x 7–16), bit 2 south (z
     * 7–16), bit 3 west (x 0–9), the same order getCollisionShape uses. Example: index 5 = north +
     * south joins the post with both arms into one bar running the full z length.
     */
    private static VoxelShape[] makeCollisionShapes() {
        VoxelShape post = box(7.0, 0.0, 7.0, 9.0, 24.0, 9.0);
        VoxelShape[] arms = {
                box(7.0, 0.0, 0.0, 9.0, 24.0, 9.0),
                box(7.0, 0.0, 7.0, 16.0, 24.0, 9.0),
                box(7.0, 0.0, 7.0, 9.0, 24.0, 16.0),
                box(0.0, 0.0, 7.0, 9.0, 24.0, 9.0),
        };
        VoxelShape[] shapes = new VoxelShape[16];
        for (int i = 0; i < shapes.length; i++) {
            VoxelShape shape = post;
            for (int side = 0; side < arms.length; side++) {
                if ((i & (1 << side)) != 0) {
                    shape = Shapes.or(shape, arms[side]);
                }
            }
            shapes[i] = shape;
        }
        return shapes;
    }

    public FenceScreenBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A new screen starts with nothing of its own kind above it.
        registerDefaultState(defaultBlockState().setValue(UP, false));
    }

    /** 在铁栏放置状态基础上，连接相邻的同向栅栏门，并按上方是否为本方块设置 UP。 */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = super.getStateForPlacement(context);
        // A null result from the iron bars logic is passed on unchanged.
        if (state == null) return null;
        BlockGetter level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            // Each horizontal neighbour is tested separately, and a matching gate only ever sets
            // that side to true.
            if (isGateAlong(level.getBlockState(pos.relative(direction)), direction)) {
                state = state.setValue(PROPERTY_BY_DIRECTION.get(direction), true);
            }
        }
        // UP is read once from the block above at placement and is kept current afterwards by
        // updateShape.
        return state.setValue(UP, level.getBlockState(pos.above()).is(this));
    }

    /** 上方变化时更新 UP；水平方向邻居为同向栅栏门时强制连接。 */
    @Override
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                  LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        BlockState updated = super.updateShape(state, direction, neighborState, level, pos, neighborPos);
        // The is(this) checks keep setValue off any state without these properties, in case the
        // parent result is a different block.
        if (direction == Direction.UP && updated.is(this)) {
            updated = updated.setValue(UP, neighborState.is(this));
        }
        if (direction.getAxis().isHorizontal() && updated.is(this) && isGateAlong(neighborState, direction)) {
            // This overrides whatever the iron bars logic chose for that side, so a matching gate
            // stays connected.
            updated = updated.setValue(PROPERTY_BY_DIRECTION.get(direction), true);
        }
        return updated;
    }

    // 邻居是朝向可与该方向相连的栅栏门
    private static boolean isGateAlong(BlockState neighbor, Direction direction) {
        // The orientation test is FenceGateBlock's own connection rule for the given direction.
        return neighbor.getBlock() instanceof FenceGateBlock
                && FenceGateBlock.connectsToDirection(neighbor, direction);
    }

    /** 碰撞箱按四向连接取预算形状，高 1.5 格。 */
    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Example: north and west connected gives 1 | 8 = 9, selecting the post plus the north and
        // west arms.
        int index = (state.getValue(NORTH) ? 1 : 0)
                | (state.getValue(EAST) ? 2 : 0)
                | (state.getValue(SOUTH) ? 4 : 0)
                | (state.getValue(WEST) ? 8 : 0);
        return COLLISION_SHAPES[index];
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // UP is added after the inherited side and waterlogged properties.
        builder.add(UP);
    }
}
