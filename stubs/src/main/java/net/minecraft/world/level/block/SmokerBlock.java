// Stand-in for Minecraft's SmokerBlock (the game can't be had here): holds a smoker block entity that the level ticks.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.SmokerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Has no facing or lit state and opens no menu when used, unlike the game's smoker, which extends
 * its abstract furnace block.
 */
public class SmokerBlock extends BaseEntityBlock {
    public SmokerBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return simpleCodec(SmokerBlock::new);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SmokerBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
            BlockEntityType<T> type) {
        return level.isClientSide || type != BlockEntityType.SMOKER ? null
                : (tickLevel, pos, tickState, blockEntity) -> AbstractFurnaceBlockEntity.serverTick(tickLevel, pos,
                        tickState, (AbstractFurnaceBlockEntity) blockEntity);
    }
}
