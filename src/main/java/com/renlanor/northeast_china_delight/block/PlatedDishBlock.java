package com.renlanor.northeast_china_delight.block;

import com.renlanor.northeast_china_delight.compat.displaydelight.DisplayDelightCompat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A dish placed on a plate. It drops the plate alongside itself, and
 * sneak-using it empty-handed hands the dish back and leaves the plate.
 */
public class PlatedDishBlock extends PlacedDishBlock {

    /**
     * The plate's id is resolved through the compat layer. That may give no block or an empty item
     * when the plate isn't available.
     */
    private final ResourceLocation plate;

    public PlatedDishBlock(BlockBehaviour.Properties properties, VoxelShape shape, ResourceLocation plate) {
        super(properties, shape);
        this.plate = plate;
    }

    public ResourceLocation plate() {
        return plate;
    }

    /**
     * A plated dish used on the placed plate its block names (DisplayDelight loaded) is set on it, facing as the
     * plate did, and one dish is used; false when the held item is no plated dish of the plate there.
     */
    public static boolean setOnPlate(ItemStack held, Level level, BlockPos pos, Player player) {
        BlockState plateState = level.getBlockState(pos);
        if (!DisplayDelightCompat.isLoaded()
                || !(BuiltInRegistries.BLOCK.get(BuiltInRegistries.ITEM.getKey(held.getItem())) instanceof PlatedDishBlock dish)
                || plateState.getBlock() != DisplayDelightCompat.plateBlock(dish.plate)) {
            return false;
        }
        if (!level.isClientSide) {
            BlockState state = withFacing(dish.defaultBlockState(), plateState);
            level.setBlock(pos, state, Block.UPDATE_ALL);
            dish.setPlacedBy(level, pos, state, player, held);
            if (!player.getAbilities().instabuild) {
                held.shrink(1);
            }
        }
        return true;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // Every empty-hand use goes to takeBack, and the parent's handling is never reached. A use
        // without sneaking passes.
        return takeBack(level, pos, player);
    }

    /** Sneak-use with an empty hand: the dish goes to the player and the plate block is put back. */
    private InteractionResult takeBack(Level level, BlockPos pos, Player player) {
        Block plateBlock = DisplayDelightCompat.plateBlock(plate);
        // Without a resolvable plate block, the dish can't be taken back.
        if (!player.isSecondaryUseActive() || !player.getMainHandItem().isEmpty() || plateBlock == null) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide) {
            // The returned dish is the item registered under this block's id.
            ItemStack dish = new ItemStack(BuiltInRegistries.ITEM.get(BuiltInRegistries.BLOCK.getKey(this)));
            // The plate is shaped to its neighbours before it replaces the dish.
            BlockState plateState = Block.updateFromNeighbourShapes(plateBlock.defaultBlockState(), level, pos);
            level.setBlock(pos, plateState, Block.UPDATE_ALL);
            // If the inventory is full, the dish is dropped at the player.
            if (!player.addItem(dish)) {
                player.drop(dish, false);
            }
            level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.6F, 1.2F);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // The parent's drops are copied into a new list so the plate can be appended. The plate is
        // only added when its item exists.
        List<ItemStack> drops = new ArrayList<>(super.getDrops(state, params));
        ItemStack plateItem = DisplayDelightCompat.plateItem(plate);
        if (!plateItem.isEmpty()) {
            drops.add(plateItem);
        }
        return drops;
    }
}
