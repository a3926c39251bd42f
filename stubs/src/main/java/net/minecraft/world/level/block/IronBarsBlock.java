// Stand-in for Minecraft's IronBarsBlock (the game can't be had here): connects to other bars and to
// sturdy faces of its horizontal neighbours.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class IronBarsBlock extends CrossCollisionBlock {
    public IronBarsBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(NORTH, false).setValue(EAST, false)
                .setValue(SOUTH, false).setValue(WEST, false));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockGetter level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = defaultBlockState();
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos neighborPos = pos.relative(direction);
            BlockState neighbor = level.getBlockState(neighborPos);
            state = state.setValue(PROPERTY_BY_DIRECTION.get(direction),
                    attachsTo(neighbor, neighbor.isFaceSturdy(level, neighborPos, direction.getOpposite())));
        }
        return state;
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
            LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return direction.getAxis().isHorizontal()
                ? state.setValue(PROPERTY_BY_DIRECTION.get(direction), attachsTo(neighborState,
                        neighborState.isFaceSturdy(level, neighborPos, direction.getOpposite())))
                : super.updateShape(state, direction, neighborState, level, pos, neighborPos);
    }

    /**
     * Vanilla bars also join walls and refuse the sturdy faces of excepted blocks such as leaves.
     * Here any sturdy face counts, and so do other bars.
     */
    public final boolean attachsTo(BlockState state, boolean sturdyFace) {
        return sturdyFace || state.getBlock() instanceof IronBarsBlock;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Vanilla bars also carry a waterlogged state. This stub has only the four side states.
        builder.add(NORTH, EAST, WEST, SOUTH);
    }
}
