/*
 * A folded quilt decor block that a player can claim for sleeping, with the claim held in two
 * places: the OCCUPIED block property and the block entity's record of the claiming player. The
 * static select, release and clearStaleOccupation methods are the server-side entry points that
 * change both together. While OCCUPIED is true the quilt resists pistons, explosions and fire, and
 * it gets a server ticker that lets the block entity drop claims whose owner is gone.
 */
package com.renlanor.northeast_china_delight.block;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.PushReaction;

import org.jetbrains.annotations.Nullable;

/**
 * 叠好的棉被：可供玩家睡觉的装饰方块。
 * <p>
 * 被玩家选中睡觉时标记 {@code OCCUPIED}：占用期间活塞推不动、几乎不受爆炸破坏、不可燃；
 * 服务端定时检查占用者是否仍睡在此处，否则释放占用。
 */
public class FoldedQuiltBlock extends FacingDecorBlock implements EntityBlock {

    /** 占用时的爆炸抗性（极大值，爆炸无法破坏）。 */
    private static final float OCCUPIED_EXPLOSION_RESISTANCE = 3600000.0F;

    /**
     * The vanilla OCCUPIED property is reused, so the flag reaches clients like any block state.
     */
    public static final BooleanProperty OCCUPIED = BlockStateProperties.OCCUPIED;

    public FoldedQuiltBlock(BlockBehaviour.Properties properties) {
        // The shape is a 14 × 7 × 14 pixel box centred on the block.
        super(properties, box(1, 0, 1, 15, 7, 15), false);
        registerDefaultState(defaultBlockState().setValue(OCCUPIED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(OCCUPIED);
    }

    /** 占用时活塞推不动；空闲时被活塞推动即破坏。 */
    @Override
    public PushReaction getPistonPushReaction(BlockState state) {
        return isOccupied(state) ? PushReaction.BLOCK : PushReaction.DESTROY;
    }

    @Override
    public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
        // When unoccupied, the base resistance from the block properties applies.
        return isOccupied(state) ? OCCUPIED_EXPLOSION_RESISTANCE : super.getExplosionResistance();
    }

    @Override
    public boolean isFlammable(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // 被人躺着不给烧
        return !isOccupied(state) && super.isFlammable(state, level, pos, direction);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FoldedQuiltBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // 仅服务端且被占用时才需要检查占用者
        return level.isClientSide || type != ModBlockEntities.FOLDED_QUILT.get() || !isOccupied(state)
                ? null
                : (tickLevel, tickPos, tickState, blockEntity) -> {
                    // The ticker is chosen per state, so it starts and stops as OCCUPIED changes;
                    // the pattern check skips any other block entity at that spot.
                    if (blockEntity instanceof FoldedQuiltBlockEntity quilt) {
                        quilt.serverTick((ServerLevel) tickLevel, tickPos, tickState);
                    }
                };
    }

    public static boolean isOccupied(BlockState state) {
        // States without the property count as unoccupied instead of throwing.
        return state.hasProperty(OCCUPIED) && state.getValue(OCCUPIED);
    }

    /** 未占用且选中成功时标记占用；设置方块失败则撤销选中。 */
    public static boolean select(ServerLevel level, BlockPos pos, UUID playerId) {
        // The order matters: the block and the free flag are checked first, then the block entity
        // records the claim, and only then is OCCUPIED set.
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof FoldedQuiltBlock) || isOccupied(state)) return false;
        if (!(level.getBlockEntity(pos) instanceof FoldedQuiltBlockEntity quilt)) return false;
        if (!quilt.select(playerId)) return false;
        // If the state write fails, the recorded claim is undone so the block entity never holds
        // an owner while the block shows free.
        if (!level.setBlock(pos, state.setValue(OCCUPIED, true), Block.UPDATE_CLIENTS)) {
            quilt.clearSelection();
            return false;
        }
        return true;
    }

    /** 释放占用；只有选中者本人才能释放。 */
    public static boolean release(ServerLevel level, BlockPos pos, UUID playerId) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof FoldedQuiltBlock)
                || !(level.getBlockEntity(pos) instanceof FoldedQuiltBlockEntity quilt)
                || !quilt.isSelectedBy(playerId)) {
            return false;
        }
        // Release works even when the block is not marked occupied; if writing OCCUPIED false
        // fails, the owner record is kept and false is returned.
        if (isOccupied(state) && !level.setBlock(pos, state.setValue(OCCUPIED, false), Block.UPDATE_CLIENTS)) return false;
        // Writing OCCUPIED false already clears the owner through the block entity's
        // setBlockState; this call also covers a claim on an unoccupied block.
        quilt.clearSelection();
        return true;
    }

    /** 无条件清除选中与占用状态。 */
    public static void clearStaleOccupation(ServerLevel level, BlockPos pos) {
        // Unlike release, this clears the claim no matter which player holds it.
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof FoldedQuiltBlock)) return;

        if (level.getBlockEntity(pos) instanceof FoldedQuiltBlockEntity quilt) {
            quilt.clearSelection();
        }
        if (isOccupied(state)) {
            level.setBlock(pos, state.setValue(OCCUPIED, false), Block.UPDATE_CLIENTS);
        }
    }
}
