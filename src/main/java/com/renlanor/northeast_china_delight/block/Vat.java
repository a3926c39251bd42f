/*
 * Runs the vat block: two block-state properties, FERMENTED and PROGRESS, track where the vat is
 * in its cycle. Everything it holds lives in VatBlockEntity, and recipe matching and output come
 * from VatBrewing. Each held-item use, empty-hand use and scheduled tick reads or changes that
 * block entity, then writes PROGRESS or FERMENTED back to the level. Brewing advances one step per
 * scheduled tick. While PROGRESS is above 0 or FERMENTED is set, the vat is a full closed cube;
 * otherwise it is an open shell.
 */
package com.renlanor.northeast_china_delight.block;

import com.renlanor.northeast_china_delight.advancement.ModAdvancements;
import com.renlanor.northeast_china_delight.crafting.VatBrewing;
import com.renlanor.northeast_china_delight.crafting.VatRecipe;
import com.renlanor.northeast_china_delight.crafting.VatRecipes;
import com.renlanor.northeast_china_delight.fluid.ModFluids;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.item.SeasoningBottleItem;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * 大缸：投料、倒水或酸引水、盖布或压石封口后按配方慢慢发酵（计划刻推进 PROGRESS），
 * 做好后 FERMENTED。空手先取盖布、压缸石，再逐个取成品；成品液用瓶或碗盛，或用管道抽。
 */
public class Vat extends BaseEntityBlock {
    /**
     * Built from the one-argument constructor, so the codec only carries the block's Properties;
     * codec() hands back this instance.
     */
    public static final MapCodec<Vat> CODEC = simpleCodec(Vat::new);

    /**
     * PROGRESS runs 0 to 5. At 0 the vat is idle and open. tryStart sets 1, each tick adds one,
     * and a tick that finds 5 completes the batch, so a batch takes five scheduled ticks after it
     * starts.
     */
    public static final int MAX_PROGRESS = 5;
    public static final BooleanProperty FERMENTED = BooleanProperty.create("fermented");
    public static final IntegerProperty PROGRESS = IntegerProperty.create("progress", 0, MAX_PROGRESS);

    /** An open vat: floor and four walls, so items can be dropped in through the mouth. */
    private static final VoxelShape OPEN = Shapes.or(Block.box(0, 0, 0, 16, 2, 16),
            Block.box(0, 2, 0, 16, 16, 2), Block.box(0, 2, 14, 16, 16, 16),
            Block.box(0, 2, 2, 2, 16, 14), Block.box(14, 2, 2, 16, 16, 14));
    /** A sealed or finished vat is closed over the top. */
    private static final VoxelShape SEALED = Shapes.block();

    public Vat(BlockBehaviour.Properties properties) {
        super(properties);
        // The default is the idle, open state that shapeOf maps to OPEN.
        registerDefaultState(stateDefinition.any().setValue(FERMENTED, false).setValue(PROGRESS, 0));
    }

    @Override
    protected MapCodec<Vat> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here, or every setValue on them throws.
        builder.add(FERMENTED, PROGRESS);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders nothing by default, so the model has to be requested here.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new VatBlockEntity(pos, state);
    }

    private static VoxelShape shapeOf(BlockState state) {
        // For example, PROGRESS 0 with FERMENTED false gives OPEN, a 2-pixel floor and walls. Any
        // started or finished vat gives the full cube.
        return state.getValue(PROGRESS) > 0 || state.getValue(FERMENTED) ? SEALED : OPEN;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shapeOf(state);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Collision matches the outline, so dropped items can fall through an open mouth but land
        // on top of a sealed vat.
        return shapeOf(state);
    }

    /** Clears the vat's contents, liquids and recipe and makes it idle; the cover and the press stay on it. */
    public static void reset(Level level, BlockPos pos, BlockState state, VatBlockEntity vat) {
        // resetContents clears items, liquids, kind and recipe id, but leaves the cover and press.
        vat.resetContents();
        // The block check guards setValue, which would throw if the state at pos were not a vat.
        if (state.getBlock() instanceof Vat) {
            level.setBlock(pos, state.setValue(FERMENTED, false).setValue(PROGRESS, 0), Block.UPDATE_ALL);
        }
    }

    /** A hand pump pours one bucket of water in, under the same rules as a bucket or a pipe. */
    public boolean pumpWater(BlockState state, ServerLevel level, BlockPos pos) {
        // True when any water fits, not only a full 1000 mB. With 400 mB of room, 400 is taken and
        // this still returns true.
        return level.getBlockEntity(pos) instanceof VatBlockEntity vat
                && vat.acceptLiquid(Fluids.WATER, 1000, false) > 0;
    }

    /** Each scheduled tick is one step of brewing; the last step finishes the batch. A stalled vat waits. */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // An unstarted vat, or one whose block entity is gone, does nothing on a tick.
        if (!(level.getBlockEntity(pos) instanceof VatBlockEntity vat) || !VatBrewing.isStarted(vat)) return;
        VatRecipe recipe = VatBrewing.ready(vat);
        // When the recipe is no longer satisfied, this returns without scheduling another tick.
        if (recipe == null) return;
        int progress = state.getValue(PROGRESS);
        if (progress >= MAX_PROGRESS) {
            // The brew sound is played only on the completing step, not on intermediate steps.
            VatBrewing.complete(level, pos, vat, recipe);
            level.playSound(null, pos, SoundEvents.BREWING_STAND_BREW, SoundSource.BLOCKS, 0.6F, 1.0F);
        } else {
            level.setBlock(pos, state.setValue(PROGRESS, progress + 1), Block.UPDATE_ALL);
            // The delay for the next step comes from the recipe and the vat's current contents.
            level.scheduleTick(pos, this, VatBrewing.stepTicks(recipe, vat));
        }
    }

    /**
     * Item in hand: bottle or bowl a serving, pour water or sour water, lay a cloth or a press,
     * or put in an ingredient. Anything else leaves the vat alone.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // Off-hand use, empty hands or a missing block entity fall through to useWithoutItem.
        if (hand != InteractionHand.MAIN_HAND || held.isEmpty()
                || !(level.getBlockEntity(pos) instanceof VatBlockEntity vat)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // The client only reports success. All changes happen on the server, and changed() syncs
        // them back.
        if (level.isClientSide) return ItemInteractionResult.SUCCESS;

        // Serving is tried first, so an empty bottle or bowl is filled before it could be taken as
        // an ingredient.
        ItemStack filled = vat.takeServing(held, false);
        if (!filled.isEmpty()) {
            exchange(player, held, filled);
            if (player instanceof ServerPlayer serverPlayer) {
                ModAdvancements.award(serverPlayer, ModAdvancements.VAT_FLUID, "vat_fluid");
            }
            level.playSound(null, pos, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 1.0F, 1.0F);
            return ItemInteractionResult.SUCCESS;
        }
        if (held.is(Items.WATER_BUCKET)) {
            // CONSUME ends the interaction and keeps the bucket when no water fits.
            if (vat.acceptLiquid(Fluids.WATER, 1000, false) <= 0) return ItemInteractionResult.CONSUME;
            exchange(player, held, new ItemStack(Items.BUCKET));
            level.playSound(null, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 1.0F, 1.0F);
            return ItemInteractionResult.SUCCESS;
        }
        if (held.is(ModItems.SOUR_WATER.get())) {
            // The simulated pour must take all 250 mB. With only 200 mB of room, nothing is poured
            // and the bottle stays full.
            if (vat.acceptLiquid(ModFluids.sourWaterSource(), 250, true) < 250) return ItemInteractionResult.CONSUME;
            vat.acceptLiquid(ModFluids.sourWaterSource(), 250, false);
            exchange(player, held, new ItemStack(Items.GLASS_BOTTLE));
            level.playSound(null, pos, SoundEvents.BOTTLE_EMPTY, SoundSource.BLOCKS, 1.0F, 1.0F);
            return ItemInteractionResult.SUCCESS;
        }
        if (VatRecipes.isCloth(held) || VatRecipes.isPress(held)) {
            if (!vat.seal(held, false)) return ItemInteractionResult.CONSUME;
            // In creative mode the cloth or press stays in hand.
            if (!player.getAbilities().instabuild) held.shrink(1);
            level.playSound(null, pos, SoundEvents.WOOL_PLACE, SoundSource.BLOCKS, 1.0F, 1.0F);
            return ItemInteractionResult.SUCCESS;
        }
        boolean dosed = SeasoningBottleItem.isBottle(held);
        ItemStack leftover = vat.insertIngredient(held, false);
        // Null means no recipe takes the item. CONSUME stops an empty bottle or bowl from going on
        // to its own use. Other items skip the empty-hand branch and fall through to their own
        // use.
        if (leftover == null) {
            return held.is(Items.GLASS_BOTTLE) || held.is(Items.BOWL) ? ItemInteractionResult.CONSUME
                    : ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        }
        if (!player.getAbilities().instabuild) {
            // A seasoning bottle that still has portions replaces the held stack directly instead
            // of going through exchange.
            if (dosed && !leftover.isEmpty()) {
                // The bottle stays in hand with one portion less.
                player.setItemInHand(hand, leftover);
            } else {
                // For example, holding 3 of an item whose slot refunds a container leaves 2 in
                // hand, and the container goes to the inventory.
                exchange(player, held, leftover);
            }
        }
        level.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.8F, 1.0F);
        return ItemInteractionResult.SUCCESS;
    }

    /**
     * Empty hand. A finished vat gives its cover, then its press, then one product at a time (never
     * liquid). An unfinished one shows its progress, or, when sneaking, stalled or merely covered,
     * is opened again: the seal comes back, progress goes to 0 and the recipe is let go. A vat bound
     * to a recipe that no longer exists hands all its items back.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof VatBlockEntity vat)) return InteractionResult.PASS;
        if (level.isClientSide) return InteractionResult.SUCCESS;
        // A vat bound to a deleted recipe is drained completely in one click. Refunds collected
        // while taking each item are handed out after the loop.
        if (vat.hasMissingUnfinishedRecipe()) {
            List<ItemStack> refunds = new ArrayList<>();
            while (!vat.contents().isEmpty()) give(player, VatBrewing.takeOne(vat, refunds));
            refunds.forEach(stack -> give(player, stack));
            vat.releaseRecipe();
            // The state is read from the level again instead of using the parameter, so changes
            // made by the calls above are kept.
            level.setBlock(pos, level.getBlockState(pos).setValue(PROGRESS, 0), Block.UPDATE_ALL);
            return InteractionResult.SUCCESS;
        }
        if (vat.isFermented()) {
            // Only one thing is taken per click: the cover, else the press, else one product.
            ItemStack taken = vat.isCovered() ? vat.takeCover() : vat.isPressed() ? vat.takePress() : ItemStack.EMPTY;
            List<ItemStack> refunds = new ArrayList<>();
            if (taken.isEmpty()) taken = VatBrewing.takeOne(vat, refunds);
            if (taken.isEmpty()) {
                VatRecipe recipe = VatBrewing.current(vat);
                // A recipe's own doneText wins. Otherwise the shared translation key is used.
                String done = recipe != null && recipe.doneText() != null ? recipe.doneText()
                        : "message.northeast_china_delight.vat.done";
                player.displayClientMessage(Component.translatable(done), true);
                return InteractionResult.SUCCESS;
            }
            give(player, taken);
            refunds.forEach(stack -> give(player, stack));
            return InteractionResult.SUCCESS;
        }
        VatRecipe working = VatBrewing.isStarted(vat) ? VatBrewing.ready(vat) : null;
        // Sneaking skips this report and reaches the reopen branch below.
        if (working != null && !player.isSecondaryUseActive()) {
            String key = working.progressText() != null ? working.progressText()
                    : "message.northeast_china_delight.vat.progress";
            // Dividing by MAX_PROGRESS + 1 keeps this below 100. For example, PROGRESS 1 gives
            // 100/6 = 16, and PROGRESS 5 gives 500/6 = 83.
            int percent = state.getValue(PROGRESS) * 100 / (MAX_PROGRESS + 1);
            player.displayClientMessage(Component.translatable(key, working.verb(), percent), true);
            return InteractionResult.SUCCESS;
        }
        // This covers a sealed but unsatisfied vat, or a sneak-click. It returns at most one seal
        // item per click, cover before press. It then drops the recipe and sets PROGRESS to 0,
        // which opens the shape.
        if (vat.isCovered() || vat.isPressed() || VatBrewing.isStarted(vat)) {
            if (vat.isCovered()) give(player, vat.takeCover());
            else if (vat.isPressed()) give(player, vat.takePress());
            vat.releaseRecipe();
            level.setBlock(pos, level.getBlockState(pos).setValue(PROGRESS, 0), Block.UPDATE_ALL);
            return InteractionResult.SUCCESS;
        }
        // An idle, unsealed vat gives back one loaded item per click, and passes when it is empty.
        ItemStack taken = VatBrewing.takeOne(vat, new ArrayList<>());
        if (taken.isEmpty()) return InteractionResult.PASS;
        give(player, taken);
        return InteractionResult.SUCCESS;
    }

    /** Breaking the vat spills what is in it; see {@link VatBrewing#removalDrops}. */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only a change to a different block spills. Property changes such as PROGRESS updates
        // keep the same block and drop nothing.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof VatBlockEntity vat) {
            for (ItemStack drop : VatBrewing.removalDrops(vat)) Block.popResource(level, pos, drop);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /** Swaps one held container for what it became, as a bucket or a bottle does. */
    private static void exchange(Player player, ItemStack held, ItemStack result) {
        // In creative mode the held container is never used up. The result is added only when the
        // inventory has no matching stack, so repeated fills don't pile up copies.
        if (player.getAbilities().instabuild) {
            if (!result.isEmpty() && !player.getInventory().contains(result)) give(player, result);
            return;
        }
        held.shrink(1);
        // For example, a stack of 3 bottles drops to 2 and the filled bottle goes to the
        // inventory. A single bottle is replaced in hand by the result.
        if (held.isEmpty()) {
            player.setItemInHand(InteractionHand.MAIN_HAND, result);
        } else if (!result.isEmpty()) {
            give(player, result);
        }
    }

    private static void give(Player player, ItemStack stack) {
        // Inventory.add shrinks the stack by what fit, so only the remainder is dropped at the
        // player.
        if (!stack.isEmpty() && !player.getInventory().add(stack)) player.drop(stack, false);
    }
}
