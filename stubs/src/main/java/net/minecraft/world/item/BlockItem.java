// Stand-in for Minecraft's BlockItem (the game can't be had here).
package net.minecraft.world.item;

import net.minecraft.world.item.context.BlockPlaceContext;

import net.minecraft.world.level.block.Block;

/** The item that places a block. */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        Block.BY_ITEM_OWNER.put(block, this);
    }

    @Override
    public net.minecraft.world.InteractionResult useOn(net.minecraft.world.item.context.UseOnContext context) {
        return place(new BlockPlaceContext(context));
    }

    /** Places the block where the context points, if it can stand there, and uses up one item. */
    public net.minecraft.world.InteractionResult place(BlockPlaceContext context) {
        if (!context.canPlace()) {
            return net.minecraft.world.InteractionResult.FAIL;
        }
        BlockPlaceContext adjusted = updatePlacementContext(context);
        if (adjusted == null) {
            return net.minecraft.world.InteractionResult.FAIL;
        }
        net.minecraft.world.level.block.state.BlockState state = block.getStateForPlacement(adjusted);
        if (state == null || !state.canSurvive(adjusted.getLevel(), adjusted.getClickedPos())) {
            return net.minecraft.world.InteractionResult.FAIL;
        }
        adjusted.getLevel().setBlock(adjusted.getClickedPos(), state, Block.UPDATE_ALL);
        adjusted.getItemInHand().consume(1, adjusted.getPlayer());
        return net.minecraft.world.InteractionResult.sidedSuccess(adjusted.getLevel().isClientSide());
    }

    @org.jetbrains.annotations.Nullable
    public BlockPlaceContext updatePlacementContext(BlockPlaceContext context) {
        return context;
    }

    public Block getBlock() {
        return block;
    }
}
