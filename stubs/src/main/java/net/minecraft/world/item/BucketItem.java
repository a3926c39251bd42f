// Stand-in for Minecraft's BucketItem (the game can't be had here): an empty bucket picks up the fluid source it
// looks at, a filled one places its fluid.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.Nullable;

public class BucketItem extends Item {
    public final Fluid content;

    public BucketItem(Fluid content, Properties properties) {
        super(properties);
        this.content = content;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        BlockHitResult hit = getPlayerPOVHitResult(level, player,
                content == Fluids.EMPTY ? ClipContext.Fluid.SOURCE_ONLY : ClipContext.Fluid.NONE);
        if (hit.getType() != HitResult.Type.BLOCK) {
            return InteractionResultHolder.pass(stack);
        }
        BlockPos pos = hit.getBlockPos();
        Direction side = hit.getDirection();
        if (!level.mayInteract(player, pos) || !player.mayUseItemAt(pos.relative(side), side, stack)) {
            return InteractionResultHolder.fail(stack);
        }
        BlockState state = level.getBlockState(pos);
        if (content == Fluids.EMPTY) {
            if (state.getBlock() instanceof BucketPickup pickup) {
                ItemStack picked = pickup.pickupBlock(player, level, pos, state);
                if (!picked.isEmpty()) {
                    player.awardStat(Stats.ITEM_USED.get(this));
                    pickup.getPickupSound(state).ifPresent(sound -> player.playSound(sound, 1.0F, 1.0F));
                    level.gameEvent(player, GameEvent.FLUID_PICKUP, pos);
                    return InteractionResultHolder.sidedSuccess(ItemUtils.createFilledResult(stack, player, picked),
                            level.isClientSide());
                }
            }
            return InteractionResultHolder.fail(stack);
        }
        // The game's bucket fills the clicked block itself only when that block is a liquid
        // container and the bucket holds water. This stub uses the clicked block whenever it can
        // be replaced.
        BlockPos target = state.canBeReplaced() ? pos : pos.relative(side);
        if (emptyContents(player, level, target, hit, stack)) {
            player.awardStat(Stats.ITEM_USED.get(this));
            return InteractionResultHolder.sidedSuccess(getEmptySuccessItem(stack, player), level.isClientSide());
        }
        return InteractionResultHolder.fail(stack);
    }

    public static ItemStack getEmptySuccessItem(ItemStack stack, Player player) {
        return !player.hasInfiniteMaterials() ? new ItemStack(Items.BUCKET) : stack;
    }

    /** Places the fluid at pos, or next to the hit block when pos is taken. */
    public boolean emptyContents(@Nullable Player player, Level level, BlockPos pos, @Nullable BlockHitResult hit,
            @Nullable ItemStack container) {
        if (content == Fluids.EMPTY) {
            return false;
        }
        BlockState state = level.getBlockState(pos);
        if (!state.isAir() && !state.canBeReplaced()) {
            return hit != null && emptyContents(player, level, hit.getBlockPos().relative(hit.getDirection()), null,
                    container);
        }
        // Unlike the game's bucket, the stub places the fluid even where water would evaporate and
        // waterlogs nothing. It also plays the plain empty sound for every fluid, lava included.
        level.setBlock(pos, content.defaultFluidState().createLegacyBlock(), Block.UPDATE_ALL);
        level.playSound(player, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 1.0F, 1.0F);
        level.gameEvent(player, GameEvent.FLUID_PLACE, pos);
        return true;
    }
}
