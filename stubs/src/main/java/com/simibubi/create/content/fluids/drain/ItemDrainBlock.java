// Stand-in for Create's ItemDrainBlock (Create can't be had here): the block that holds an ItemDrainBlockEntity.
package com.simibubi.create.content.fluids.drain;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ItemDrainBlock extends Block implements EntityBlock {
    public ItemDrainBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ItemDrainBlockEntity(pos, state);
    }
}
