/*
 * Runs a mortar block: players drop ingredients in by hand, or water arrives through pumpWater,
 * then pound them with a tool and collect the result with an empty or container-holding hand, or
 * put a mallet in an empty mortar. State is split between the block state (STATE fill level,
 * MALLET flag, two facings) and WoodenMortarBlockEntity (deposits, bound recipe id, pound
 * progress, pending results, stored mallet), and most checks consult both. Item use goes useItemOn
 * → onUse → deposit, empty-hand use goes useWithoutItem → onTakeResult → takeBack or collection,
 * and pound is called from outside when a swing lands. Every stage change passes through setStage.
 */
package com.renlanor.northeast_china_delight.block;

import com.renlanor.northeast_china_delight.advancement.ModAdvancements;
import com.renlanor.northeast_china_delight.crafting.PoundingRecipes;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.item.SeasoningBottleItem;
import com.renlanor.northeast_china_delight.util.DdStacks;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class WoodenMortarBlock extends BaseEntityBlock {
    /**
     * Codec built from block properties alone; codec() returns it.
     */
    public static final MapCodec<WoodenMortarBlock> CODEC = simpleCodec(WoodenMortarBlock::new);

    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /** Highest value of {@link #STATE}; 0 is the empty mortar. */
    public static final int MAX_STATE = 5;
    /**
     * Fill level shown by the block; any value above zero makes getRenderShape hide the block
     * model.
     */
    public static final IntegerProperty STATE = IntegerProperty.create("state", 0, MAX_STATE);
    /**
     * Horizontal direction the stored mallet faces, set from the player's facing when it is
     * placed.
     */
    public static final DirectionProperty MALLET_FACING =
            DirectionProperty.create("mallet_facing", Direction.Plane.HORIZONTAL);
    /**
     * Block-state mirror of a stored mallet; callers check it together with mortar.hasMallet()
     * because either can be set without the other.
     */
    public static final BooleanProperty MALLET = BooleanProperty.create("mallet");

    public static final float POUND_CHARGE_THRESHOLD = 0.9F;

    /**
     * A 14×8×14 pixel box inset one pixel on each horizontal side, half a block tall, used as both
     * outline and collision shape.
     */
    private static final VoxelShape SHAPE = Block.box(1, 0, 1, 15, 8, 15);

    public WoodenMortarBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Defaults to an empty, north-facing mortar with no mallet.
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(STATE, 0)
                .setValue(MALLET, false)
                .setValue(MALLET_FACING, Direction.NORTH));
    }

    @Override
    public MapCodec<WoodenMortarBlock> codec() {
        return CODEC;
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // Stage 0 renders the plain model; any filled stage returns INVISIBLE.
        return state.getValue(STATE) > 0 ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new WoodenMortarBlockEntity(pos, state);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos,
                                           CollisionContext context) {
        return SHAPE;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The player's look direction is reversed so the mortar's front faces the placer.
        return defaultBlockState()
                .setValue(FACING, context.getHorizontalDirection().getOpposite())
                .setValue(STATE, 0);
    }

    /**
     * Item-in-hand interactions: placing the mallet and depositing ingredients. Only the main hand
     * interacts; anything this doesn't handle falls through to {@link #useWithoutItem}.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // Off-hand use never acts here; it passes on so the main hand alone decides.
        if (hand != InteractionHand.MAIN_HAND) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        InteractionResult result = onUse(held, state, level, pos, player);
        // PASS from onUse lets the game fall through to useWithoutItem; FAIL stays FAIL and
        // everything else counts as SUCCESS.
        if (result == InteractionResult.PASS) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        return result == InteractionResult.FAIL ? ItemInteractionResult.FAIL : ItemInteractionResult.SUCCESS;
    }

    /** Empty-hand take back / result collection. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // A null from onTakeResult means no case applied, which becomes PASS.
        InteractionResult result = onTakeResult(state, level, pos, player);
        return result == null ? InteractionResult.PASS : result;
    }

    private InteractionResult onUse(ItemStack held, BlockState state, Level level, BlockPos pos, Player player) {
        // Without the expected block entity nothing here can act, so the click passes on.
        if (!(level.getBlockEntity(pos) instanceof WoodenMortarBlockEntity mortar)) return InteractionResult.PASS;
        int stage = state.getValue(STATE);

        // While a mallet is in the mortar, only an empty hand may interact (to take it back).
        if (!held.isEmpty() && (state.getValue(MALLET) || mortar.hasMallet())) return InteractionResult.FAIL;

        // A mallet goes in only at stage 0; any other held item, including a mallet at a filled
        // stage, goes on to deposit.
        if (stage == 0 && held.is(ModItems.WOODEN_MALLET.get())) {
            if (mortar.hasDepositedInputs()) return InteractionResult.FAIL; // inputs block the mallet
            if (!level.isClientSide) {
                // The stack returned by DdStacks.consumeAndReturn is what the mortar stores and
                // later gives back.
                mortar.setMallet(DdStacks.consumeAndReturn(held, 1, player));
                // Writing MALLET and the reversed player direction into the block state with
                // UPDATE_ALL so clients see the change.
                level.setBlock(pos, state.setValue(MALLET, true)
                        .setValue(MALLET_FACING, player.getDirection().getOpposite()), Block.UPDATE_ALL);
                level.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.8F, 1.0F);
            }
            return InteractionResult.SUCCESS;
        }

        // Returns deposit's result unchanged, so a PASS there still reaches useWithoutItem.
        return deposit(held, state, level, pos, player, mortar, stage);
    }

    /**
     * Adds as much of the held stack as the pounding recipes have room for and updates the filled level.
     * Returns {@code PASS} when nothing can be added.
     */
    private InteractionResult deposit(ItemStack held, BlockState state, Level level, BlockPos pos, Player player,
                                      WoodenMortarBlockEntity mortar, int stage) {
        // Nothing to add, or pounding has already started.
        if (held.isEmpty() || mortar.started()) {
            return InteractionResult.PASS;
        }
        // Null when no recipe is bound or the bound id no longer resolves.
        PoundingRecipes.Recipe bound = mortar.resolve(level);
        // Bound to a recipe that no longer resolves.
        if (bound == null && mortar.recipeId() != null) return InteractionResult.FAIL;
        // Once filled, only a mortar sitting at its recipe's filled level accepts more.
        if (stage != 0 && (bound == null || stage != bound.filledState())) return InteractionResult.PASS;

        RecipeManager recipes = level.getRecipeManager();
        List<ItemStack> contents = mortar.depositedStacks();
        // How many of the held items fit; e.g. holding 16 when the recipes have room for 3 gives
        // take = 3.
        int take = PoundingRecipes.room(recipes, contents, held);
        if (take <= 0) return InteractionResult.PASS;
        // The client only reports success for the hand swing; all changes happen on the server.
        if (level.isClientSide) return InteractionResult.SUCCESS;

        ItemStack moved = held.copyWithCount(take);
        // The candidate contents include the new items so choose can pick a recipe for the
        // combined deposit.
        contents.add(moved.copy());
        PoundingRecipes.Fit fit = PoundingRecipes.choose(recipes, contents);
        // Returning here leaves the held stack untouched, because shrinking happens only after a
        // fit is found.
        if (fit == null) return InteractionResult.PASS;
        // Item the input leaves behind (e.g. an empty bucket), not returned in creative.
        ItemStack leftover = leftover(fit.recipe(), moved);
        // Creative players keep their stack.
        if (!player.getAbilities().instabuild) held.shrink(take);
        // Stores the chosen recipe id and the slot layout choose worked out.
        mortar.setDeposits(fit.recipe().id(), fit.slots());
        // One leftover copy is owed per deposited item; e.g. depositing all 3 of a stack whose
        // input leaves one bowl puts a bowl in the now-empty hand and gives or drops two more.
        if (!player.getAbilities().instabuild && !leftover.isEmpty()) {
            boolean first = held.isEmpty();
            for (int i = 0; i < take; i++) {
                if (first) {
                    player.setItemInHand(InteractionHand.MAIN_HAND, leftover.copy());
                    first = false;
                } else {
                    giveOrDrop(player, leftover.copy());
                }
            }
        }
        // A complete fit jumps straight to the recipe's filled level; a partial deposit keeps the
        // mortar at stage 0.
        setStage(level, pos, state,
                fit.complete() ? fit.recipe().filledState() : 0);
        level.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.8F, 1.0F);
        return InteractionResult.SUCCESS;
    }

    /**
     * Deposits one water bucket's worth of water into an empty mortar without a mallet, if a pounding
     * recipe accepts it.
     *
     * @return whether water was added
     */
    public static boolean pumpWater(BlockState state, Level level, BlockPos pos) {
        // Only the server changes anything, so the client always gets false.
        if (level.isClientSide() || !(level.getBlockEntity(pos) instanceof WoodenMortarBlockEntity mortar)) return false;
        // Water is added only to a fully empty mortar: stage 0, no mallet either way, no deposits
        // and no pounding started.
        if (state.getValue(STATE) != 0 || state.getValue(MALLET) || mortar.hasMallet()
                || mortar.hasDepositedInputs() || mortar.started()) {
            return false;
        }
        ItemStack water = new ItemStack(Items.WATER_BUCKET);
        RecipeManager manager = level.getRecipeManager();
        // Asks with empty contents whether any recipe takes a water bucket as its first input.
        if (PoundingRecipes.room(manager, new ArrayList<>(), water) <= 0) return false;

        List<ItemStack> contents = new ArrayList<>();
        contents.add(water);
        PoundingRecipes.Fit fit = PoundingRecipes.choose(manager, contents);
        if (fit == null) return false;

        mortar.setDeposits(fit.recipe().id(), fit.slots());
        // Same stage rule as deposit: filled level when complete, otherwise 0.
        setStage(level, pos, state,
                fit.complete() ? fit.recipe().filledState() : 0);
        return true;
    }

    /** The item the first recipe input matching this stack leaves behind. */
    private static ItemStack leftover(PoundingRecipes.Recipe recipe, ItemStack moved) {
        // Uses the first matching input in the recipe's order, so with overlapping ingredients the
        // earlier one decides the leftover.
        for (PoundingRecipes.Input input : recipe.inputs()) {
            if (input.ingredient().test(moved)) return input.leftover(moved);
        }
        return ItemStack.EMPTY;
    }

    @Nullable
    private InteractionResult onTakeResult(BlockState state, Level level, BlockPos pos, Player player) {
        // Null here makes useWithoutItem return PASS.
        if (!(level.getBlockEntity(pos) instanceof WoodenMortarBlockEntity mortar)) return null;

        // Retrieving a stored mallet comes before any result or input handling.
        if (mortar.hasMallet() || state.getValue(MALLET)) {
            if (level.isClientSide) return InteractionResult.SUCCESS;
            // Return the stored mallet and clear the flag.
            ItemStack mallet = mortar.takeMallet();
            // The block state is rewritten only if its flag is set; the entity may hold a mallet
            // while the flag is already false.
            if (state.getValue(MALLET)) level.setBlock(pos, state.setValue(MALLET, false), Block.UPDATE_ALL);
            if (!mallet.isEmpty()) giveOrDrop(player, mallet);
            level.playSound(null, pos, SoundEvents.ITEM_FRAME_REMOVE_ITEM, SoundSource.BLOCKS, 0.8F, 1.0F);
            return InteractionResult.SUCCESS;
        }

        // Null covers both an unbound mortar and a bound id that no longer resolves.
        PoundingRecipes.Recipe recipe = mortar.resolve(level);
        if (recipe == null) {
            // No resolvable recipe: hand back pending results or deposited inputs.
            if (mortar.hasPendingResults()) {
                if (level.isClientSide) return InteractionResult.SUCCESS;
                // Pending results were rolled when the last pound landed and are still handed out
                // even though the recipe is gone.
                giveResults(player, mortar.pendingResults());
                mortar.clear();
                setStage(level, pos, state, 0);
                level.playSound(null, pos, SoundEvents.ITEM_FRAME_REMOVE_ITEM, SoundSource.BLOCKS, 0.8F, 1.0F);
                return InteractionResult.SUCCESS;
            }
            if (mortar.hasDepositedInputs()) {
                if (level.isClientSide) return InteractionResult.SUCCESS;
                // Inputs come back as stored, with no leftover containers demanded in return.
                for (ItemStack stack : mortar.takeDepositedInputs()) {
                    giveOrDrop(player, stack);
                }
                mortar.clear();
                setStage(level, pos, state, 0);
                level.playSound(null, pos, SoundEvents.ITEM_FRAME_REMOVE_ITEM, SoundSource.BLOCKS, 0.8F, 1.0F);
                return InteractionResult.SUCCESS;
            }
            // Filled but unresolvable: clear, returning nothing.
            if (state.getValue(STATE) > 0) {
                if (level.isClientSide) return InteractionResult.SUCCESS;
                mortar.clear();
                setStage(level, pos, state, 0);
                level.playSound(null, pos, SoundEvents.ITEM_FRAME_REMOVE_ITEM, SoundSource.BLOCKS, 0.8F, 1.0F);
                return InteractionResult.SUCCESS;
            }
            return null;
        }
        // useWithoutItem also runs after useItemOn passes with an item in hand, so take-back
        // requires an empty main hand.
        if (!mortar.started() && mortar.hasDepositedInputs()) {
            // Not started yet: an empty hand takes the inputs back.
            return player.getMainHandItem().isEmpty() ? takeBack(mortar, recipe, state, level, pos, player) : null;
        }
        // Collection is only possible once pounding has reached the done level.
        if (state.getValue(STATE) < recipe.doneState()) return null;

        ItemStack held = player.getMainHandItem();
        ItemStack container = recipe.resultContainer();
        // A positive amount marks a liquid result poured into a bottle.
        int mb = recipe.resultMb();
        // Liquid results can be poured straight into a matching partially-used bottle.
        boolean topUp = mb > 0 && held.is(recipe.liquidProduct().getItem());

        // Results that need a container require it in hand.
        if (container != null && !held.is(container.getItem()) && !topUp) {
            if (!level.isClientSide) {
                player.displayClientMessage(Component.translatable(
                        "message.northeast_china_delight.mortar.need_container", container.getHoverName()), true);
            }
            return InteractionResult.FAIL;
        }
        // The bottle's used amount must cover the result; if it is less, there is not enough space
        // and nothing is poured.
        if (topUp && SeasoningBottleItem.usedMb(held) < mb) {
            if (!level.isClientSide) {
                player.displayClientMessage(Component.translatable(
                        "message.northeast_china_delight.mortar.bottle_full"), true);
            }
            return InteractionResult.FAIL;
        }

        if (level.isClientSide) return InteractionResult.SUCCESS;
        // Topping up refills the held bottle in place and consumes no container.
        if (topUp) {
            SeasoningBottleItem.refill(held, mb);
        } else {
            // The container is used up unless in creative.
            if (container != null && !player.getAbilities().instabuild) held.shrink(1);
            if (mb > 0) {
                ItemStack bottle = recipe.liquidProduct().copyWithCount(1);
                // The new bottle's damage is capacity minus the poured amount, so damage counts
                // the empty part.
                bottle.setDamageValue(SeasoningBottleItem.CAPACITY_MB - mb);
                giveOrDrop(player, bottle);
            } else {
                // Prefer the roll made at completion; otherwise roll now
                giveResults(player, mortar.hasPendingResults()
                        ? mortar.pendingResults() : recipe.rollResults(level.random));
            }
        }
        // Every successful collection empties the mortar and resets it to stage 0.
        mortar.clear();
        setStage(level, pos, state, 0);
        level.playSound(null, pos,
                container != null && container.is(Items.GLASS_BOTTLE) ? SoundEvents.BOTTLE_FILL : SoundEvents.ITEM_FRAME_REMOVE_ITEM,
                SoundSource.BLOCKS, 0.8F, 1.0F);
        return InteractionResult.SUCCESS;
    }

    /** Hand-returns every deposited input in exchange for its leftover container (bucket / bottle). */
    private static InteractionResult takeBack(WoodenMortarBlockEntity mortar, PoundingRecipes.Recipe recipe,
                                              BlockState state, Level level, BlockPos pos, Player player) {
        // Creative players owe nothing, so owed stays empty and nothing is removed from their
        // inventory.
        boolean creative = player.getAbilities().instabuild;
        // Gather the containers owed and make sure they can all be paid before touching anything.
        List<ItemStack> owed = new ArrayList<>();
        if (!creative) {
            for (ItemStack moved : mortar.depositedStacks()) {
                ItemStack leftover = leftover(recipe, moved);
                if (leftover.isEmpty()) continue;
                // Owed count is leftover per item times items deposited; e.g. 3 deposited buckets
                // each leaving one empty bucket owe 3 buckets.
                int needed = leftover.getCount() * moved.getCount();
                // Entries for the same item are merged so each is checked against the inventory
                // once.
                ItemStack existing = owed.stream().filter(o -> o.is(leftover.getItem())).findFirst().orElse(null);
                if (existing != null) existing.grow(needed);
                else owed.add(leftover.copyWithCount(needed));
            }
            for (ItemStack need : owed) {
                // All containers are checked before any are removed, so a failure leaves inventory
                // and mortar unchanged.
                if (countInInventory(player, need) < need.getCount()) {
                    if (!level.isClientSide) {
                        player.displayClientMessage(Component.translatable(
                                "message.northeast_china_delight.mortar.need_container_back",
                                need.getCount(), need.getHoverName()), true);
                    }
                    return InteractionResult.FAIL;
                }
            }
        }

        // The server performs the exchange; the client just reports success.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        // Containers are taken first, then inputs are given back, so a returned input is never
        // counted as payment.
        for (ItemStack need : owed) removeFromInventory(player, need);
        for (ItemStack moved : mortar.takeDepositedInputs()) giveOrDrop(player, moved);
        mortar.clear();
        setStage(level, pos, state, 0);
        level.playSound(null, pos, SoundEvents.ITEM_FRAME_REMOVE_ITEM, SoundSource.BLOCKS, 0.8F, 1.0F);
        return InteractionResult.SUCCESS;
    }

    /**
     * Counts matching items across every inventory slot, matching by item only.
     */
    private static int countInInventory(Player player, ItemStack like) {
        Inventory inventory = player.getInventory();
        int total = 0;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack slot = inventory.getItem(i);
            if (slot.is(like.getItem())) total += slot.getCount();
        }
        return total;
    }

    /**
     * Removes from slots in index order and stops once the requested count is taken.
     */
    private static void removeFromInventory(Player player, ItemStack like) {
        Inventory inventory = player.getInventory();
        int remaining = like.getCount();
        for (int i = 0; i < inventory.getContainerSize() && remaining > 0; i++) {
            ItemStack slot = inventory.getItem(i);
            if (!slot.is(like.getItem())) continue;
            int taken = Math.min(remaining, slot.getCount());
            slot.shrink(taken);
            remaining -= taken;
        }
        // Marks the inventory changed after the in-place shrinks.
        inventory.setChanged();
    }

    /** Gives each result stack (already rolled — see {@link PoundingRecipes.Recipe#rollResults}). */
    private static void giveResults(Player player, List<ItemStack> results) {
        // Each stack is copied before giving, so the list passed in is not handed out itself.
        for (ItemStack stack : results) {
            if (!stack.isEmpty()) giveOrDrop(player, stack.copy());
        }
    }

    /**
     * Pounds the mortar once with the held tool, if the recipe allows it.
     *
     * @return true when the strike counted as a pound
     */
    public static boolean pound(Player player, Level level, BlockPos pos) {
        // Only the server pounds; the client gets false.
        if (level.isClientSide || !(level.getBlockEntity(pos) instanceof WoodenMortarBlockEntity mortar)) return false;
        BlockState state = level.getBlockState(pos);
        // The position may hold another block by now, and a stored mallet blocks pounding.
        if (!(state.getBlock() instanceof WoodenMortarBlock) || state.getValue(MALLET) || mortar.hasMallet()) return false;

        int stage = state.getValue(STATE);
        PoundingRecipes.Recipe recipe = mortar.resolve(level);
        // Before the first pound, deposits are refitted because another recipe may now suit them
        // better.
        if (recipe != null && !mortar.started()) {
            // Before pounding starts, re-check which recipe the deposits fit and rebind if it changed.
            PoundingRecipes.Fit fit = PoundingRecipes.choose(
                    level.getRecipeManager(), mortar.depositedStacks());
            // An incomplete fit means the mortar is not ready, so the strike does nothing.
            if (fit == null || !fit.complete()) return false;
            if (!recipe.id().equals(fit.recipe().id())) {
                recipe = fit.recipe();
                mortar.setDeposits(recipe.id(), fit.slots());
                // Rebinding resets the stage to the new recipe's filled level.
                stage = recipe.filledState();
                setStage(level, pos, state, stage);
                // Re-reads the state so the later setStage builds on the state just written.
                state = level.getBlockState(pos);
            }
        }
        // Only the pounding range is hittable: from a full mortar up to (but not including) the done state.
        if (recipe == null || stage < recipe.filledState() || stage >= recipe.doneState()) return false;

        ItemStack held = player.getMainHandItem();
        // The held item must pass the recipe's tool ingredient.
        if (!recipe.tool().test(held)) return false;
        // Only sufficiently charged swings pound.
        if (player.getAttackStrengthScale(0.5F) < recipe.chargeThreshold()) return false;

        // Progress grows by one per counted pound and is compared with poundTimes right after.
        mortar.poundOnce();
        // Roll results as soon as the last pound lands.
        boolean finished = mortar.progress() >= recipe.poundTimes();
        // Results are fixed now, so collection hands out this roll.
        if (finished) mortar.setPendingResults(recipe.rollResults(level.getRandom()));
        // The final pound jumps to the done level; earlier pounds move within the processing
        // range.
        int next = finished ? recipe.doneState() : nextPoundState(recipe, stage, level.getRandom());
        setStage(level, pos, state, next);
        level.playSound(null, pos, SoundEvents.WOOD_HIT, SoundSource.BLOCKS, 1.0F, 0.9F + level.getRandom().nextFloat() * 0.2F);
        awardPound(player, held);
        // The tool loses one durability per counted pound outside creative.
        if (!player.getAbilities().instabuild) DdStacks.hurtAndBreak(held, 1, player, InteractionHand.MAIN_HAND);
        return true;
    }

    private static void awardPound(Player player, ItemStack tool) {
        // Advancements need a server player; other players just skip the award.
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        // Only the wooden mallet and the mace earn an advancement; other valid tools earn none.
        if (tool.is(ModItems.WOODEN_MALLET.get())) {
            ModAdvancements.award(serverPlayer, ModAdvancements.POUND, "pound");
        } else if (tool.is(Items.MACE)) {
            ModAdvancements.award(serverPlayer, ModAdvancements.MACE_POUND, "pound");
        }
    }

    /** Swings that pound the mortar make no mining progress on it. */
    @Override
    public float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // A strike that will pound the mortar leaves it unbroken.
        if (isPoundingHit(state, player, level, pos)) return 0.0F;
        return super.getDestroyProgress(state, player, level, pos);
    }

    /** Whether swinging at this position should pound the mortar rather than break it. */
    public static boolean isPoundingHit(Player player, Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Confirms the block first, since the private overload reads STATE and MALLET from the
        // state.
        return state.getBlock() instanceof WoodenMortarBlock && isPoundingHit(state, player, level, pos);
    }

    private static boolean isPoundingHit(BlockState state, Player player, BlockGetter getter, BlockPos pos) {
        // The block entity and recipe lookup need a Level; any other getter reports no pounding
        // hit.
        if (!(getter instanceof Level level)
                || !(level.getBlockEntity(pos) instanceof WoodenMortarBlockEntity mortar)) return false;
        if (state.getValue(MALLET) || mortar.hasMallet()) return false;
        PoundingRecipes.Recipe recipe = mortar.resolve(level);
        int stage = state.getValue(STATE);
        // Mirrors pound's range and tool checks, but not the charge threshold or the pre-start
        // refit.
        return recipe != null && stage >= recipe.filledState() && stage < recipe.doneState()
                && recipe.tool().test(player.getMainHandItem());
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only when replaced by a different block, and only on the server, is a stored mallet
        // dropped as an item.
        if (!state.is(newState.getBlock()) && !level.isClientSide
                && level.getBlockEntity(pos) instanceof WoodenMortarBlockEntity mortar && mortar.hasMallet()) {
            Block.popResource(level, pos, mortar.takeMallet());
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /** The visual level a successful pound moves to, per the recipe's transition. */
    private static int nextPoundState(PoundingRecipes.Recipe recipe, int current, RandomSource random) {
        // Processing levels run from filled to done − 1; e.g. filled 1, done 5 gives levels 1 to
        // 4.
        int filled = recipe.filledState();
        int lastProcessing = recipe.doneState() - 1;
        // If done is at most one above filled there is no range, so the stage stays at the filled
        // level.
        if (lastProcessing <= filled) return filled; // defensive: no processing range
        return switch (recipe.transition()) {
            // With filled 1 and done 5, SEQUENTIAL moves 2 → 3 and stays at 4.
            case SEQUENTIAL -> Math.min(current + 1, lastProcessing);
            // CONDITIONAL keeps the current level.
            case CONDITIONAL -> current;
            // RANDOM picks any processing level; with filled 1 and done 5 that is 1 + nextInt(4),
            // so 1 to 4.
            case RANDOM -> filled + random.nextInt(lastProcessing - filled + 1);
        };
    }

    private static void setStage(Level level, BlockPos pos, BlockState state, int stage) {
        // Stages above MAX_STATE are clamped; e.g. a requested 7 is stored as 5.
        BlockState next = state.setValue(STATE, Math.min(stage, MAX_STATE));
        // Any filled stage clears the block's mallet flag; stage 0 leaves it as it was.
        if (stage > 0) next = next.setValue(MALLET, false);
        level.setBlock(pos, next, Block.UPDATE_ALL);
    }

    private static void giveOrDrop(Player player, ItemStack stack) {
        // Items that don't fit in the inventory are dropped at the player instead.
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Registers all four properties the constructor's default state sets.
        builder.add(FACING, STATE, MALLET, MALLET_FACING);
    }
}
