// Stand-in for Minecraft's CauldronInteraction (the game can't be had here): what an item does used on a cauldron,
// looked up per cauldron kind; the stand-in's maps start empty (the vanilla bucket and bottle entries are not kept).
package net.minecraft.core.cauldron;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

public interface CauldronInteraction {
    InteractionMap EMPTY = newInteractionMap("empty");
    InteractionMap WATER = newInteractionMap("water");

    ItemInteractionResult interact(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
            ItemStack stack);

    static InteractionMap newInteractionMap(String name) {
        return new InteractionMap(name, new HashMap<>());
    }

    /** Takes the cauldron's content into the held container when the state allows it; the cauldron is left empty. */
    static ItemInteractionResult fillBucket(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, ItemStack emptyStack, ItemStack filledStack, Predicate<BlockState> statePredicate,
            SoundEvent fillSound) {
        if (!statePredicate.test(state)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!level.isClientSide) {
            Item item = emptyStack.getItem();
            player.setItemInHand(hand, ItemUtils.createFilledResult(emptyStack, player, filledStack));
            player.awardStat(Stats.USE_CAULDRON);
            player.awardStat(Stats.ITEM_USED.get(item));
            level.setBlockAndUpdate(pos, Blocks.CAULDRON.defaultBlockState());
            level.playSound(null, pos, fillSound, SoundSource.BLOCKS, 1.0F, 1.0F);
            level.gameEvent(null, GameEvent.FLUID_PICKUP, pos);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    record InteractionMap(String name, Map<Item, CauldronInteraction> map) {
    }
}
