/*
 * Runs a placed basin block that has an empty variant and a water-filled variant, both built from
 * one class and told apart by the constructor flag. Using a water bucket or water basin item on
 * the empty variant pours water in. Using a bucket or empty basin item on the filled variant
 * scoops the water out. Each pour or scoop swaps the block for the other variant, keeps its
 * facing, and carries the wash count between item and block. Sneak-using with an empty hand
 * removes the block and hands back its item form.
 */
package com.renlanor.northeast_china_delight.block;

import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.item.WaterBasinItem;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;

/** A placed large basin, either empty or filled with water depending on {@code filled}. */
public class BasinBlock extends PlacedDishBlock {
    /**
     * The wash count lives in the block state and is limited to 0..2, so any count passed to
     * setValue must stay in that range.
     */
    public static final IntegerProperty WASH_USES = IntegerProperty.create("wash_uses", 0, 2);
    /**
     * True for the water variant. It decides which item a pickup returns, whether placement reads
     * a wash count, and whether a use pours or scoops.
     */
    private final boolean filled;

    public BasinBlock(BlockBehaviour.Properties properties, boolean filled) {
        super(properties, BASIN_SHAPE);
        this.filled = filled;
        // Starting at 0 means the empty variant, and any water basin placed without a count,
        // begins unused.
        registerDefaultState(defaultBlockState().setValue(WASH_USES, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(WASH_USES);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = super.getStateForPlacement(context);
        // The empty variant always places with 0. The filled variant copies the count from the
        // placed item, so an item holding 1 gives WASH_USES 1.
        int uses = filled ? WaterBasinItem.getWashUses(context.getItemInHand()) : 0;
        return state.setValue(WASH_USES, uses);
    }

    @Override
    protected void spawnDestroyParticles(Level level, Player player, BlockPos pos, BlockState state) {
        if (filled) {
            // The filled variant draws its break particles from the empty LARGE_BASIN default
            // state rather than from its own state.
            level.levelEvent(player, LevelEvent.PARTICLES_DESTROY_BLOCK, pos,
                    Block.getId(ModBlocks.LARGE_BASIN.get().defaultBlockState()));
        } else {
            super.spawnDestroyParticles(level, player, pos, state);
        }
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                              BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        InteractionResult result = pourOrScoop(stack, state, level, pos, player, hand);
        // Turning PASS into PASS_TO_DEFAULT_BLOCK_INTERACTION lets the game still fall through to
        // useWithoutItem when the held item is not a pour or scoop tool.
        return result == InteractionResult.PASS
                ? ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
                : ItemInteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        return pickUpBasin(state, level, pos, player);
    }

    private InteractionResult pickUpBasin(BlockState state, Level level, BlockPos pos, Player player) {
        // Only sneaking picks the block up; a plain empty-hand use does nothing here.
        if (!player.isSecondaryUseActive()) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide) {
            int uses = filled ? state.getValue(WASH_USES) : 0;
            level.removeBlock(pos, false);
            level.gameEvent(player, GameEvent.BLOCK_DESTROY, pos);
            level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.2F, 1.0F);
            ItemStack item = new ItemStack(filled ? ModItems.WATER_BASIN.get() : ModItems.LARGE_BASIN.get());
            // The count is attached only when it is above 0, so an unused water basin comes back
            // as a plain stack.
            if (filled && uses > 0) {
                item = WaterBasinItem.withWashUses(item, uses);
            }
            // If the inventory has no room, the item drops at the player instead of being lost.
            if (!player.getInventory().add(item)) {
                player.drop(item, false);
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    private InteractionResult pourOrScoop(ItemStack held, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand) {
        // This flag decides whether the result is a basin item or a bucket.
        boolean basin = held.is(ModItems.WATER_BASIN.get())
                || held.is(ModItems.LARGE_BASIN.get());
        boolean pour = !filled && (held.is(Items.WATER_BUCKET) || held.is(ModItems.WATER_BASIN.get()));
        boolean scoop = filled && (held.is(Items.BUCKET) || held.is(ModItems.LARGE_BASIN.get()));
        if (!pour && !scoop) {
            return InteractionResult.PASS;
        }
        // A bucket cannot carry the wash count, so used water can only be scooped with a basin
        // item; a bucket here just passes.
        if (scoop && held.is(Items.BUCKET) && state.getValue(WASH_USES) > 0) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide) {
            // When pouring, the count comes from the held water basin item, and a water bucket
            // gives 0. When scooping, it comes from the block state.
            int washUses = pour
                    ? (held.is(ModItems.WATER_BASIN.get()) ? WaterBasinItem.getWashUses(held) : 0)
                    : state.getValue(WASH_USES);
            player.awardStat(Stats.ITEM_USED.get(held.getItem()));
            // For example, scooping a block at WASH_USES 2 with a LARGE_BASIN item gives a
            // WATER_BASIN item holding 2, and the block becomes the empty variant at 0.
            ItemStack result = new ItemStack(basin ? (pour ? ModItems.LARGE_BASIN.get() : ModItems.WATER_BASIN.get())
                    : (pour ? Items.BUCKET : Items.WATER_BUCKET));
            if (scoop && basin && washUses > 0) {
                result = WaterBasinItem.withWashUses(result, washUses);
            }
            player.setItemInHand(hand, ItemUtils.createFilledResult(held, player, result));

            Block next = pour ? ModBlocks.WATER_BASIN.get() : ModBlocks.LARGE_BASIN.get();
            // withFacing copies the facing from the current state so the swap keeps its
            // orientation. Only a pour stores a count, so the empty variant always ends at 0.
            BlockState nextState = PlacedDishBlock.withFacing(next.defaultBlockState(), state)
                    .setValue(WASH_USES, pour ? washUses : 0);
            level.setBlock(pos, nextState, Block.UPDATE_ALL);
            level.playSound(null, pos, pour ? SoundEvents.BUCKET_EMPTY : SoundEvents.BUCKET_FILL,
                    SoundSource.BLOCKS, 1.0F, 1.0F);
            level.gameEvent(player, pour ? GameEvent.FLUID_PLACE : GameEvent.FLUID_PICKUP, pos);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
