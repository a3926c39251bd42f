/*
 * Makes a placed dish that is eaten in two or three bites, counting bites taken in a block-state
 * property supplied by one of two private subclasses built through the twoBites and threeBites
 * factories. A use without an item goes to interact, where a sneaking player can only pick up an
 * untouched dish; otherwise PlacedDishEating.tryEat gets a callback that either advances the count
 * or, on the last bite, removes the block, emits a destroy game event and hands over the
 * container. Comparators read the bites left.
 */
package com.renlanor.northeast_china_delight.block;

import com.renlanor.northeast_china_delight.advancement.ModAdvancements;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A placed dish that is eaten from the block in two or three bites. Sneak-click
 * an untouched dish to pick it back up; the final bite removes the block and
 * hands back the leftover container. Comparators read the bites left.
 */
public abstract class EdibleDishBlock extends PlacedDishBlock {

    /**
     * Both properties share the name "bites"; each subclass registers only one, so the two ranges
     * never meet in one state definition.
     */
    public static final IntegerProperty BITES_2 = IntegerProperty.create("bites", 0, 1);
    public static final IntegerProperty BITES_3 = IntegerProperty.create("bites", 0, 2);

    /**
     * Held as a supplier and resolved only when the last bite hands the container over.
     */
    private final Supplier<Item> container;

    protected EdibleDishBlock(BlockBehaviour.Properties properties, VoxelShape shape, Supplier<Item> container) {
        super(properties, shape);
        this.container = container;
        // bitesProperty is called here during superclass construction, so overrides must return
        // static constants rather than subclass fields.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(bitesProperty(), 0));
    }

    public static EdibleDishBlock twoBites(BlockBehaviour.Properties properties, VoxelShape shape, Supplier<Item> container) {
        return new TwoBite(properties, shape, container);
    }

    public static EdibleDishBlock threeBites(BlockBehaviour.Properties properties, VoxelShape shape, Supplier<Item> container) {
        return new ThreeBite(properties, shape, container);
    }

    /** The bites-taken property ({@link #BITES_2} or {@link #BITES_3}). */
    protected abstract IntegerProperty bitesProperty();

    /** Total bite count; the block breaks on this many bites. */
    public abstract int maxBites();

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // Same rule as above: this runs while the block is being built, before any subclass field
        // is set.
        builder.add(bitesProperty());
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return super.getStateForPlacement(context).setValue(bitesProperty(), 0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Awarded only on the server, only to a player placer, and only for dishes
        // PlacedDishEating counts as table dishes.
        if (!level.isClientSide && placer instanceof ServerPlayer player && PlacedDishEating.isTableDish(this)) {
            ModAdvancements.award(player, ModAdvancements.PLACE_DISH, "place");
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return interact(state, level, pos, player);
    }

    private InteractionResult interact(BlockState state, Level level, BlockPos pos, Player player) {
        IntegerProperty bites = bitesProperty();
        int current = state.getValue(bites);
        if (player.isSecondaryUseActive()) {
            // Picking up is allowed only before the first bite; a sneak-use on a bitten dish
            // passes so other handling can act.
            return current == 0 ? pickUp(state, level, pos, player) : InteractionResult.PASS;
        }
        int max = maxBites();
        return PlacedDishEating.tryEat(state, level, pos, player, current, max, () -> {
            // The state counts bites taken, so the bite now being eaten is number current + 1; for
            // a two-bite dish at current 1, 1 + 1 >= 2 ends the dish.
            if (current + 1 >= max) {
                level.removeBlock(pos, false);
                level.gameEvent(player, GameEvent.BLOCK_DESTROY, pos);
                // The block is removed before the container is given, so the emptied dish cannot
                // be used again.
                PlacedDishEating.giveContainer(player, container.get());
            } else {
                level.setBlock(pos, state.setValue(bites, current + 1), Block.UPDATE_ALL);
            }
        });
    }

    @Override
    public boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    public int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        // Gives bites left, not bites taken: a three-bite dish with one bite taken outputs 3 - 1 =
        // 2, and an untouched one outputs 3.
        return maxBites() - state.getValue(bitesProperty());
    }

    private static final class TwoBite extends EdibleDishBlock {
        private TwoBite(BlockBehaviour.Properties properties, VoxelShape shape, Supplier<Item> container) { super(properties, shape, container); }
        @Override protected IntegerProperty bitesProperty() { return BITES_2; }
        @Override public int maxBites() { return 2; }
    }

    private static final class ThreeBite extends EdibleDishBlock {
        private ThreeBite(BlockBehaviour.Properties properties, VoxelShape shape, Supplier<Item> container) { super(properties, shape, container); }
        @Override protected IntegerProperty bitesProperty() { return BITES_3; }
        @Override public int maxBites() { return 3; }
    }
}
