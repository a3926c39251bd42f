package com.renlanor.northeast_china_delight.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

/**
 * Cauldron interactions for the basins: a water basin poured into an empty or
 * water cauldron fills it completely and leaves a large basin; a large basin
 * used on a full water cauldron scoops it up as a water basin.
 */
public final class BasinCauldronInteractions {
    private BasinCauldronInteractions() {
    }

    public static void register() {
        CauldronInteraction pour = BasinCauldronInteractions::pour;
        // Succeeds only on a full (level 3) water cauldron. fillBucket then empties the cauldron
        // and puts a water basin in place of the large basin. Lower levels are left as they are.
        CauldronInteraction scoop = (state, level, pos, player, hand, stack) ->
                CauldronInteraction.fillBucket(
                        state,
                        level,
                        pos,
                        player,
                        hand,
                        stack,
                        new ItemStack(ModItems.WATER_BASIN.get()),
                        filled -> filled.getValue(LayeredCauldronBlock.LEVEL) == 3,
                        SoundEvents.BUCKET_FILL);

        // The basin is registered on both the empty and the water cauldron, so pouring into a
        // partly filled cauldron also tops it up to full.
        CauldronInteraction.EMPTY.map().put(ModItems.WATER_BASIN.get(), pour);

        CauldronInteraction.WATER.map().put(ModItems.WATER_BASIN.get(), pour);
        CauldronInteraction.WATER.map().put(ModItems.LARGE_BASIN.get(), scoop);
    }

    /** Pours a water basin into the cauldron, filling it to level 3 and leaving a large basin in hand. */
    private static ItemInteractionResult pour(
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            ItemStack stack) {
        // Only the server changes the hand, stats and block. The client just reports success, so
        // the hand swings without applying the result twice.
        if (!level.isClientSide) {
            // The item is taken before the hand is replaced, because the stack may be shrunk or
            // swapped by the next line.
            Item used = stack.getItem();
            player.setItemInHand(hand, ItemUtils.createFilledResult(stack, player, new ItemStack(ModItems.LARGE_BASIN.get())));
            player.awardStat(Stats.FILL_CAULDRON);
            player.awardStat(Stats.ITEM_USED.get(used));
            // The level is set to 3 whatever it was before, so one basin always leaves the
            // cauldron full.
            level.setBlockAndUpdate(pos, Blocks.WATER_CAULDRON.defaultBlockState().setValue(LayeredCauldronBlock.LEVEL, 3));
            level.playSound(null, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 1.0F, 1.0F);
            level.gameEvent(null, GameEvent.FLUID_PLACE, pos);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }
}
