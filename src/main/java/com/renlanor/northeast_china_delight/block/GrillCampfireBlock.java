/*
 * Runs a campfire with a grill rack on top, whose block entity holds a fixed row of food slots
 * that cook on the server tick. A right-click with an item first tries to season food already on
 * the rack, one slot at a time. Only if no slot takes the item does it try to place it as new food
 * in the first empty slot. An empty main hand takes food back from the highest-numbered occupied
 * slot. Replacing the block with a different one drops every stack the grill holds before its
 * block entity is removed.
 */
package com.renlanor.northeast_china_delight.block;

import com.renlanor.northeast_china_delight.advancement.ModAdvancements;
import com.renlanor.northeast_china_delight.crafting.GrillRecipes;
import com.renlanor.northeast_china_delight.item.GrillSeasonings;
import com.renlanor.northeast_china_delight.item.SeasoningBottleItem;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * 架了烤架的营火：食物放上烤架按 grill 配方烤，调料加给还缺它的那份，酱要拿刷子刷。
 */
public class GrillCampfireBlock extends BaseEntityBlock {
    public static final MapCodec<GrillCampfireBlock> CODEC = simpleCodec(GrillCampfireBlock::new);
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    /** Burns with soul fire. */
    public static final BooleanProperty SOUL = BooleanProperty.create("soul");
    /** The rack sits at 15/16, not at the campfire's 7/16. */
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 15, 16);

    public GrillCampfireBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Placed grills start lit and with ordinary fire. Both properties must also be added in
        // createBlockStateDefinition, or setValue here throws because the state has no such
        // property.
        registerDefaultState(stateDefinition.any().setValue(LIT, true).setValue(SOUL, false));
    }

    @Override
    protected MapCodec<GrillCampfireBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT, SOUL);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GrillBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks, and only for the grill's own block entity type, so the cast to
        // GrillBlockEntity inside the lambda cannot fail. The client gets no ticker at all.
        return level.isClientSide || type != ModBlockEntities.GRILL.get() ? null : (tickLevel, pos, tickState, be) ->
                GrillBlockEntity.serverTick(tickLevel, pos, tickState, (GrillBlockEntity) be);
    }

    /**
     * A seasoning goes to the first food whose recipe still needs it (sauces and bottles only with a
     * brush in either hand); otherwise food with a grill recipe takes an empty slot.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // With no grill block entity at this position, or with an empty hand, the click falls
        // through to the default block interaction.
        if (!(level.getBlockEntity(pos) instanceof GrillBlockEntity grill) || held.isEmpty()) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        RecipeManager recipes = level.getRecipeManager();
        boolean brushed = GrillSeasonings.needsBrush(held);
        // If the seasoning needs a brush and neither hand holds one, the whole seasoning pass is
        // skipped and the item falls through to the food-placing pass below.
        if (!brushed || player.getMainHandItem().is(Items.BRUSH) || player.getOffhandItem().is(Items.BRUSH)) {
            for (int slot = 0; slot < GrillBlockEntity.SLOTS; slot++) {
                // addSeasoning decides for each slot whether that food still wants this seasoning.
                // The first slot that accepts it ends the click, so one click seasons at most one
                // food.
                if (grill.addSeasoning(slot, held, recipes)) {
                    useUp(player, hand, held);
                    // The brush advancement is granted only on the server side, and only for
                    // seasonings that required the brush.
                    if (brushed && player instanceof ServerPlayer serverPlayer) {
                        ModAdvancements.award(serverPlayer, ModAdvancements.BRUSH, "brush");
                    }
                    return ItemInteractionResult.sidedSuccess(level.isClientSide);
                }
            }
        }
        GrillRecipes.Recipe rule = GrillRecipes.byInput(recipes, held);
        // A null rule means the item has no grill recipe, and the loop body never runs. Otherwise
        // the item goes into the lowest-numbered empty slot, one item per click, and a full rack
        // passes the click on.
        for (int slot = 0; rule != null && slot < GrillBlockEntity.SLOTS; slot++) {
            if (grill.getItems().get(slot).isEmpty()) {
                grill.setFood(slot, held, rule);
                // consume with a player argument shrinks the stack only for players without
                // infinite materials, so creative players keep their food.
                held.consume(1, player);
                return ItemInteractionResult.sidedSuccess(level.isClientSide);
            }
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /** One seasoning used: a bottle pours a portion, anything else is used up and leaves its container (the bowl). */
    private static void useUp(Player player, InteractionHand hand, ItemStack held) {
        // Creative players keep the seasoning and get no container back.
        if (player.getAbilities().instabuild) {
            return;
        }
        if (SeasoningBottleItem.isBottle(held)) {
            // A bottle is not shrunk; its hand slot is replaced by whatever consumePortion returns
            // after one portion is poured.
            player.setItemInHand(hand, SeasoningBottleItem.consumePortion(held));
            return;
        }
        // The container is read before shrinking because shrinking the last item empties the
        // stack, and an empty stack yields no remaining item. For example, a one-item stack shrunk
        // first would give back no bowl.
        ItemStack container = held.getCraftingRemainingItem();
        held.shrink(1);
        // The container goes into the inventory when there is room; otherwise the player drops it.
        if (!container.isEmpty() && !player.getInventory().add(container)) {
            player.drop(container, false);
        }
    }

    /** An empty hand takes the last placed food back; its seasonings are lost. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // Only an empty main hand counts. The scan runs from the last slot down, so the
        // highest-numbered occupied slot is emptied first, one food per click.
        if (player.getMainHandItem().isEmpty() && level.getBlockEntity(pos) instanceof GrillBlockEntity grill) {
            for (int slot = GrillBlockEntity.SLOTS - 1; slot >= 0; slot--) {
                // The stack is copied before the slot is cleared, so the item handed to the player
                // is separate from the grill's own list.
                ItemStack food = grill.getItems().get(slot).copy();
                if (!food.isEmpty()) {
                    grill.clearSlot(slot);
                    if (!player.getInventory().add(food)) {
                        player.drop(food, false);
                    }
                    return InteractionResult.sidedSuccess(level.isClientSide);
                }
            }
        }
        return InteractionResult.PASS;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Items drop only when the block itself changes. A change of LIT or SOUL on the same block
        // keeps the food on the rack.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof GrillBlockEntity grill) {
            grill.getItems().forEach(food -> Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), food));
        }
        // super.onRemove still has to run after the drops so the block entity is removed.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
