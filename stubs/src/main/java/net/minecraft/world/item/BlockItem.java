// Stand-in for Minecraft's BlockItem (the game can't be had here).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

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

    @org.jetbrains.annotations.Nullable
    public BlockPlaceContext updatePlacementContext(BlockPlaceContext context) {
        return context;
    }

    public Block getBlock() {
        return block;
    }

    /** A block item is named as its block. */
    @Override
    public String getDescriptionId() {
        return block.getDescriptionId();
    }

    /** Places the block as a player's use would: its placement state, setPlacedBy, one item used up. */
    public InteractionResult place(BlockPlaceContext original) {
        if (!original.canPlace()) {
            return InteractionResult.FAIL;
        }
        BlockPlaceContext context = updatePlacementContext(original);
        if (context == null) {
            return InteractionResult.FAIL;
        }
        BlockState state = block.getStateForPlacement(context);
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // Unlike the game's BlockItem, the stub checks only canSurvive, not whether entities block
        // the space. It applies no block-entity or block-state data from the stack and plays no
        // place sound.
        if (state == null || !state.canSurvive(level, pos) || !level.setBlock(pos, state, Block.UPDATE_ALL)) {
            return InteractionResult.FAIL;
        }
        BlockState placed = level.getBlockState(pos);
        ItemStack stack = context.getItemInHand();
        if (placed.is(state.getBlock())) {
            placed.getBlock().setPlacedBy(level, pos, placed, context.getPlayer(), stack);
        }
        level.gameEvent(context.getPlayer(), GameEvent.BLOCK_PLACE, pos);
        stack.consume(1, context.getPlayer());
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
