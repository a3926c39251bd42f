/*
 * Grows a wood ear crop on the side of an oak, birch or dark oak log or wood block, with FACING
 * pointing at the log and AGE running from 0 to 3. Placement succeeds only on a side face whose
 * log passes isBarkLog. Random ticks raise AGE until it reaches 3, which stops ticking;
 * right-clicking a ripe crop drops wood ears and resets AGE to 1, which turns ticking back on.
 * Losing the log on the FACING side turns the crop into air.
 */
package com.renlanor.northeast_china_delight.block;

import com.renlanor.northeast_china_delight.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * 段木木耳：挂在带皮原木（橡木、白桦、深色橡木）侧面，FACING 指向原木；随机刻长到 AGE 3 成熟，
 * 右键收 2~3 个木耳并退回 AGE 1；原木没了就掉下来。
 */
public class WoodEarCropBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final IntegerProperty AGE = BlockStateProperties.AGE_3;
    /**
     * Must equal the top of the AGE_3 range; the ticking test, randomTick and the harvest check
     * all compare against it.
     */
    public static final int MAX_AGE = 3;

    public WoodEarCropBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(AGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, AGE);
    }

    /** Logs that keep their bark: oak, birch and dark oak, as log or wood. */
    public static boolean isBarkLog(BlockState state) {
        return state.is(Blocks.OAK_LOG) || state.is(Blocks.OAK_WOOD) || state.is(Blocks.BIRCH_LOG)
                || state.is(Blocks.BIRCH_WOOD) || state.is(Blocks.DARK_OAK_LOG) || state.is(Blocks.DARK_OAK_WOOD);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return isBarkLog(level.getBlockState(pos.relative(state.getValue(FACING))));
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
            LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return direction == state.getValue(FACING) && !state.canSurvive(level, pos)
                ? Blocks.AIR.defaultBlockState() : state;
    }

    /** Only a side face of a log takes it; it then faces back at the clicked log. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction face = context.getClickedFace();
        if (face.getAxis().isVertical()) {
            // FACING holds horizontal directions only, so top and bottom faces are refused; null
            // cancels the placement.
            return null;
        }
        // Clicking the east face of a log places the crop east of it, so FACING becomes west,
        // pointing back at the log that canSurvive then checks.
        BlockState state = defaultBlockState().setValue(FACING, face.getOpposite());
        return state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Ripe crops drop out of random ticking, and harvesting to AGE 1 puts them back in.
        return state.getValue(AGE) < MAX_AGE;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = state.getValue(AGE);
        // A one-in-four chance per random tick means three successful ticks, about twelve random
        // ticks on average, take a crop from 0 to ripe.
        if (age < MAX_AGE && random.nextInt(4) == 0) {
            level.setBlock(pos, state.setValue(AGE, age + 1), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        if (state.getValue(AGE) < MAX_AGE) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide()) {
            // nextInt(2) gives 0 or 1, so each harvest drops 2 or 3 wood ears.
            popResource(level, pos, new ItemStack(ModItems.WOOD_EAR.get(), 2 + level.getRandom().nextInt(2)));
            // Resetting to 1 rather than 0 means regrowth needs only two stages.
            level.setBlock(pos, state.setValue(AGE, 1), Block.UPDATE_CLIENTS);
        }
        // Gives SUCCESS on the client, which swings the arm, and CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
