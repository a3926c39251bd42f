/*
 * Turns a 2x2 square of small stoves into one big stove made of four parts, and turns the
 * remaining parts back into small stoves when one part is removed. Each part stores its corner
 * (PART) and the shared FACING, and every part's position comes from a common origin through
 * Part.offset. updateAll keeps LIT and POT in step across the four parts, while only the NW part
 * holds the BigPotBlockEntity that potAt finds. Clicks go from useItemOn and useWithoutItem to
 * useItem or takeOff, which light or douse the fire and move POT from NONE to POT to LID and back.
 * Item entities landing on top (stepOn) and automation on the top face (PotInput) feed an open
 * pot, and the cooking itself is left to BigPotCooking.
 */
package com.renlanor.northeast_china_delight.block;

import com.renlanor.northeast_china_delight.advancement.ModAdvancements;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.util.DdIds;
import com.renlanor.northeast_china_delight.util.DdStacks;

import java.util.function.UnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.FireChargeItem;
import net.minecraft.world.item.FlintAndSteelItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.util.FakePlayer;

import org.jetbrains.annotations.Nullable;

/**
 * A 2x2 stove formed from four small stoves. It can carry a big pot and a lid, and the NW part
 * holds the pot's block entity.
 */
public class BigStoveBlock extends Block implements EntityBlock, WorldlyContainerHolder {
    /**
     * Names a corner of the 2x2 stove as seen from its front; east and south are that corner's
     * column and row, 0 or 1, when the stove faces north.
     */
    public enum Part implements StringRepresentable {
        NW("nw", 0, 0), NE("ne", 1, 0), SW("sw", 0, 1), SE("se", 1, 1);

        private final String name;
        private final int east, south;

        Part(String name, int east, int south) {
            this.name = name;
            this.east = east;
            this.south = south;
        }

        @Override public String getSerializedName() { return name; }

        /** Horizontal offset {x,z} of this part from the stove's origin for the given facing. */
        int[] offset(Direction facing) {
            // Each case maps the four parts onto the four distinct cells of {0,1}x{0,1}, so the
            // origin is always the minimum-x, minimum-z cell. Example: NW is {0,0} facing north,
            // {1,0} facing east, {1,1} facing south and {0,1} facing west, so the cell turns with
            // the facing. The default branch also covers UP and DOWN, which FACING never holds.
            return switch (facing) {
                case EAST -> new int[]{1 - south, east};
                case SOUTH -> new int[]{1 - east, 1 - south};
                case WEST -> new int[]{south, 1 - east};
                default -> new int[]{east, south};
            };
        }
    }

    /** What sits on the stove — the pot is placed bare, then a lid rests on it. */
    public enum Pot implements StringRepresentable {
        NONE("none"), POT("pot"), LID("lid");

        private final String name;

        Pot(String name) { this.name = name; }

        @Override public String getSerializedName() { return name; }
    }

    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    /**
     * PART together with FACING is enough to find the whole stove from any one part; see origin.
     */
    public static final EnumProperty<Part> PART = EnumProperty.create("part", Part.class);
    public static final EnumProperty<Pot> POT = EnumProperty.create("pot", Pot.class);

    /**
     * Reverting a big stove back to small ones sets one {@link #stoveBlock} per remaining part.
     * Each of those passes back through {@link #onRemove}, and without a guard that would re-enter
     * the revert.
     */
    private static final ThreadLocal<Boolean> REVERTING = ThreadLocal.withInitial(() -> Boolean.FALSE);

    /** How far from the mouth centre a dropped item can sit and still fall into the pot. */
    private static final double MOUTH_RADIUS = 0.8;

    public BigStoveBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(PART, Part.NW)
                .setValue(LIT, false)
                .setValue(POT, Pot.NONE));
    }

    private static Block stoveBlock() {
        return BuiltInRegistries.BLOCK.get(DdIds.of("farmersdelight", "stove"));
    }

    /**
     * Looks up farmersdelight:cooking_pot on each call; used during formation and by
     * neighborChanged and tick to knock pots off the top of parts.
     */
    public static boolean isCookingPot(BlockState state) {
        return state.is(BuiltInRegistries.BLOCK.get(DdIds.of("farmersdelight", "cooking_pot")));
    }

    // ---- formation ----------------------------------------------------------------------------

    /**
     * Forms a 2x2 big stove when {@code placed} completes a square of four small stoves, facing the
     * way the placed block faces. Each of the four squares that could contain the placed block is
     * probed in turn; the stove is lit if any of the four was.
     */
    public static void tryForm(Level level, BlockPos pos, BlockState placed) {
        // Runs only on the server and only for a block tagged as a big-stove part; a placed block
        // without a horizontal facing makes the stove face north.
        if (level.isClientSide || !placed.is(ModBlockTags.BIG_STOVE_PARTS)) return;
        Direction facing = placed.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                ? placed.getValue(BlockStateProperties.HORIZONTAL_FACING) : Direction.NORTH;

        // ox and oz choose which corner of a candidate square the placed block is: origin is the
        // square's minimum corner, so the placed block is tested in each of its four possible
        // cells. The first full square found wins and the method returns, so at most one stove
        // forms per placement.
        for (int ox = 0; ox < 2; ox++) {
            for (int oz = 0; oz < 2; oz++) {
                BlockPos origin = pos.offset(-ox, 0, -oz);
                boolean all = true;
                boolean lit = false;
                // The all test in both loop conditions stops probing at the first cell that is not
                // a part, and lit only collects LIT from cells already known to be parts.
                for (int dx = 0; dx < 2 && all; dx++) {
                    for (int dz = 0; dz < 2 && all; dz++) {
                        BlockState s = level.getBlockState(origin.offset(dx, 0, dz));
                        all = s.is(ModBlockTags.BIG_STOVE_PARTS);
                        lit |= all && s.hasProperty(BlockStateProperties.LIT)
                                && s.getValue(BlockStateProperties.LIT);
                    }
                }
                if (!all) continue;

                // Knock off any cooking pots resting on the four stoves.
                for (Part part : Part.values()) {
                    int[] o = part.offset(facing);
                    BlockPos above = origin.offset(o[0], 0, o[1]).above();
                    if (isCookingPot(level.getBlockState(above))) {
                        level.destroyBlock(above, true);
                    }
                }

                // All four parts share the facing and the combined lit flag; POT stays NONE from
                // the default state, so a pot has to be added afterwards.
                BlockState base = ModBlocks.BIG_STOVE.get().defaultBlockState()
                        .setValue(FACING, facing).setValue(LIT, lit);
                for (Part part : Part.values()) {
                    int[] o = part.offset(facing);
                    level.setBlock(origin.offset(o[0], 0, o[1]), base.setValue(PART, part), Block.UPDATE_ALL);
                }
                level.playSound(null, origin.offset(1, 0, 1), SoundEvents.STONE_PLACE,
                        SoundSource.BLOCKS, 1.0f, 0.8f);
                return;
            }
        }
    }

    /** Origin for any part: subtract that part's offset. */
    public static BlockPos origin(BlockPos pos, BlockState state) {
        // Example: a NE part facing north sits at origin plus {1,0}, so its origin is pos minus
        // (1,0,0); every part of the same stove yields the same origin.
        int[] o = state.getValue(PART).offset(state.getValue(FACING));
        return pos.offset(-o[0], 0, -o[1]);
    }

    /** The pot's block entity lives on the NW part. */
    public static @Nullable BigPotBlockEntity potAt(BlockGetter level, BlockPos pos, BlockState state) {
        // Relies on newBlockEntity creating the block entity only on NW parts; returns null when
        // that cell holds no BigPotBlockEntity.
        int[] o = Part.NW.offset(state.getValue(FACING));
        BlockPos at = origin(pos, state).offset(o[0], 0, o[1]);
        return level.getBlockEntity(at) instanceof BigPotBlockEntity pot ? pot : null;
    }

    // ---- comparator output --------------------------------------------------------------------

    /**
     * Notifies comparators next to every part of the stove; each part reports the output of the
     * pot's block entity.
     */
    public static void updateAnalogOutput(Level level, BlockPos pos, BlockState state) {
        // Each sibling must match this block, the facing and its expected part, so cells that do
        // not belong to this stove are not notified.
        if (level.isClientSide || !(state.getBlock() instanceof BigStoveBlock)) return;
        Direction facing = state.getValue(FACING);
        BlockPos origin = origin(pos, state);
        Block block = state.getBlock();
        for (Part part : Part.values()) {
            int[] o = part.offset(facing);
            BlockPos at = origin.offset(o[0], 0, o[1]);
            BlockState sibling = level.getBlockState(at);
            if (sibling.is(block) && sibling.getValue(FACING) == facing
                    && sibling.getValue(PART) == part) {
                level.updateNeighbourForOutputSignal(at, block);
            }
        }
    }

    // ---- breaking -----------------------------------------------------------------------------

    /** Applies {@code change} to every part of this stove. */
    private void updateAll(Level level, BlockPos pos, BlockState state, UnaryOperator<BlockState> change) {
        // Uses the same sibling check as updateAnalogOutput, so only parts of this stove change.
        // Because the new state is the same block, onRemove's newState.is(this) test keeps these
        // LIT and POT changes from reverting the stove.
        Direction facing = state.getValue(FACING);
        BlockPos origin = origin(pos, state);
        for (Part part : Part.values()) {
            int[] o = part.offset(facing);
            BlockPos at = origin.offset(o[0], 0, o[1]);
            BlockState s = level.getBlockState(at);
            if (s.is(this) && s.getValue(FACING) == facing && s.getValue(PART) == part) {
                level.setBlock(at, change.apply(s), Block.UPDATE_ALL);
            }
        }
    }

    /** Schedules the removal of a cooking pot placed on top of a part. */
    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
                                BlockPos neighborPos, boolean movedByPiston) {
        super.neighborChanged(state, level, pos, neighborBlock, neighborPos, movedByPiston);
        // Reacts only when the changed neighbour is directly above and is a cooking pot; the pot
        // is then removed one tick later in tick, not inside this update.
        if (!level.isClientSide && neighborPos.equals(pos.above())
                && isCookingPot(level.getBlockState(neighborPos))) {
            level.scheduleTick(pos, this, 1);
        }
    }

    /** Drops a cooking pot resting on this part. */
    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Checks again at tick time, so a pot that has gone by then is left alone; destroyBlock
        // with true drops it as an item.
        BlockPos above = pos.above();
        if (isCookingPot(level.getBlockState(above))) {
            level.destroyBlock(above, true);
        }
    }

    /**
     * Breaking any part turns the remaining parts back into small stoves, each keeping its own lit
     * state and the stove's facing.
     */
    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Three gates: server only; a replacement by this same block, as with LIT or POT changes
        // through updateAll, is not a break; and REVERTING is set while this method is itself
        // replacing sibling parts.
        if (!level.isClientSide && !newState.is(this) && !REVERTING.get()) {
            REVERTING.set(true);
            try {
                // Spills the pot's contents.
                BigPotBlockEntity contents = potAt(level, pos, state);
                if (contents != null) BigPotCooking.onBroken(level, pos, contents);

                // The pot and lid drop with the block.
                Pot pot = state.getValue(POT);
                if (pot != Pot.NONE) {
                    Block.popResource(level, pos, new ItemStack(ModItems.BIG_IRON_POT.get()));
                }
                if (pot == Pot.LID) {
                    Block.popResource(level, pos, takeLid(contents));
                }

                Block stove = stoveBlock();
                Direction facing = state.getValue(FACING);
                BlockPos origin = origin(pos, state);
                // Skips pos itself, which is already becoming newState, and any cell that no
                // longer matches this stove's facing and part. Each other part becomes the small
                // stove's default state with this stove's facing and that part's own LIT, where
                // the small stove has those properties.
                for (Part part : Part.values()) {
                    int[] o = part.offset(facing);
                    BlockPos at = origin.offset(o[0], 0, o[1]);
                    BlockState s = level.getBlockState(at);
                    if (at.equals(pos) || !s.is(this) || s.getValue(FACING) != facing
                            || s.getValue(PART) != part) continue;

                    BlockState back = stove.defaultBlockState();
                    if (back.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
                        back = back.setValue(BlockStateProperties.HORIZONTAL_FACING, facing);
                    }
                    if (back.hasProperty(BlockStateProperties.LIT)) {
                        back = back.setValue(BlockStateProperties.LIT, s.getValue(LIT));
                    }
                    // This setBlock calls onRemove on that part with a small-stove newState;
                    // REVERTING makes that nested call skip the revert.
                    level.setBlock(at, back, Block.UPDATE_ALL);
                }
            } finally {
                // remove() returns the flag to its FALSE initial value, even when the revert
                // throws.
                REVERTING.remove();
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    // ---- the pot, its lid, and the flame ------------------------------------------------------

    /** Item interactions are handled by {@link #useItem}; anything it passes on falls through. */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hitResult) {
        // An empty hand is left to useWithoutItem; a PASS from useItem also falls through, and any
        // other result counts as handled on both sides.
        if (stack.isEmpty()) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        InteractionResult result = useItem(stack, state, level, pos, player, hand);
        return result == InteractionResult.PASS
                ? ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
                : ItemInteractionResult.sidedSuccess(level.isClientSide());
    }

    /** A bare hand on a potted block takes its parts back off. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hitResult) {
        // A main hand holding an item that useItem passed on also ends here, and returns PASS.
        return player.getMainHandItem().isEmpty() ? takeOff(state, level, pos, player) : InteractionResult.PASS;
    }

    /**
     * Branches run in order: place pot, place lid, light, douse, then cooking on an open pot. The
     * order settles overlaps: flint and steel on an unlit open pot lights the stove instead of
     * reaching BigPotCooking.onUse, and a shovel on a lit open pot puts out the fire. On the
     * client each branch only returns sidedSuccess, and all state changes happen on the server.
     */
    private InteractionResult useItem(ItemStack held, BlockState state, Level level, BlockPos pos,
                                      Player player, InteractionHand hand) {
        Pot pot = state.getValue(POT);
        boolean lit = state.getValue(LIT);

        if (held.is(ModItems.BIG_IRON_POT.get()) && pot == Pot.NONE) {
            if (!level.isClientSide) {
                // All four parts move to POT together, and one pot item is used up.
                updateAll(level, pos, state, s -> s.setValue(POT, Pot.POT));
                DdStacks.consume(held, 1, player);
                level.playSound(null, pos, SoundEvents.NETHERITE_BLOCK_PLACE, SoundSource.BLOCKS, 1.0f, 0.8f);
                level.gameEvent(player, GameEvent.BLOCK_CHANGE, pos);
                if (player instanceof ServerPlayer serverPlayer) {
                    ModAdvancements.award(serverPlayer, ModAdvancements.STOKE_STOVE, "stoke");
                }
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }

        if (held.is(ModItems.BIG_POT_LID.get()) && pot == Pot.POT) {
            if (!level.isClientSide) {
                placeLid(level, pos, state, DdStacks.consumeAndReturn(held, 1, player), player);
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }

        boolean flint = held.getItem() instanceof FlintAndSteelItem;
        // Needs an unlit stove; a fire charge is used up, while flint and steel takes one point of
        // damage.
        if (!lit && (flint || held.getItem() instanceof FireChargeItem)) {
            if (!level.isClientSide) {
                updateAll(level, pos, state, s -> s.setValue(LIT, true));
                if (pot == Pot.LID) {
                    BigPotBlockEntity contents = potAt(level, pos, state);
                    // With a lid already on, cooking is told as if the lid had just been placed;
                    // state holds the value from before the click, so LIT is set to true on the
                    // copy passed in.
                    if (contents != null) BigPotCooking.lidPlaced(contents, level, pos, state.setValue(LIT, true));
                }
                if (flint) DdStacks.hurtAndBreak(held, 1, player, hand);
                else DdStacks.consume(held, 1, player);
                level.playSound(null, pos, flint ? SoundEvents.FLINTANDSTEEL_USE : SoundEvents.FIRECHARGE_USE,
                        SoundSource.BLOCKS, 1.0f, level.getRandom().nextFloat() * 0.4f + 0.8f);
                level.gameEvent(player, GameEvent.BLOCK_CHANGE, pos);
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }

        // A shovel puts the fire out.
        if (lit && held.is(ItemTags.SHOVELS)) {
            if (!level.isClientSide) {
                updateAll(level, pos, state, s -> s.setValue(LIT, false));
                if (pot != Pot.NONE) {
                    BigPotBlockEntity contents = potAt(level, pos, state);
                    // Only when startDelay() is above zero is the pot's cooking cleared with
                    // setCooking(null); otherwise the contents are left as they are.
                    if (contents != null && contents.startDelay() > 0) contents.setCooking(null);
                }
                DdStacks.hurtAndBreak(held, 1, player, hand);
                level.playSound(null, pos, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 1.0f, 1.0f);
                level.gameEvent(player, GameEvent.BLOCK_CHANGE, pos);
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }

        // Only an open pot takes items for cooking; a lidded pot with an item no branch matched
        // ends in PASS.
        if (pot == Pot.POT) {
            BigPotBlockEntity contents = potAt(level, pos, state);
            if (contents != null) {
                return BigPotCooking.onUse(contents, held, state, level, pos, player, hand);
            }
        }
        return InteractionResult.PASS;
    }

    /** Rests {@code lid} on a potted stove. Returns whether it was placed. */
    private static boolean placeLid(Level level, BlockPos pos, BlockState state, ItemStack lid, @Nullable Player player) {
        // Fails without changing anything on the client, for an empty stack, for a block that is
        // not a big stove, when the pot is not open, or when the NW block entity is missing.
        if (level.isClientSide || lid.isEmpty() || !(state.getBlock() instanceof BigStoveBlock)
                || state.getValue(POT) != Pot.POT) return false;
        BigPotBlockEntity contents = potAt(level, pos, state);
        if (contents == null) return false;

        ((BigStoveBlock) state.getBlock()).updateAll(level, pos, state, s -> s.setValue(POT, Pot.LID));
        // Only a one-item copy is stored; the stack passed in is not shrunk here.
        contents.putLid(lid.copyWithCount(1));
        BigPotCooking.lidPlaced(contents, level, pos, state);
        level.playSound(null, pos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 1.0f, 1.0f);
        level.gameEvent(player, GameEvent.BLOCK_CHANGE, pos);
        return true;
    }

    /**
     * Places {@code stack} as a lid if it fits here. Returns what is left over — the stack passed in
     * unchanged when it does not fit.
     */
    public static ItemStack insertLid(Level level, BlockPos pos, BlockState state, ItemStack stack,
                                      @Nullable Player player, boolean simulate) {
        // Any mismatch returns the same stack object that was passed in.
        if (stack.isEmpty() || !stack.is(ModItems.BIG_POT_LID.get())
                || !(state.getBlock() instanceof BigStoveBlock)
                || state.getValue(POT) != Pot.POT
                || potAt(level, pos, state) == null) return stack;
        // Example: a stack of 3 lids gives a remainder of 2; with simulate that remainder is
        // returned without placing, and if placeLid fails, for instance on the client, the
        // original 3 come back.
        ItemStack remainder = stack.copy();
        remainder.shrink(1);
        return simulate || placeLid(level, pos, state, stack, player) ? remainder : stack;
    }

    /**
     * Yields the lid that was placed, or a new lid if the block entity is missing or holds none.
     */
    private static ItemStack takeLid(@Nullable BigPotBlockEntity contents) {
        // Falls back to a new lid when there is no block entity or it holds no lid, so breaking or
        // taking off a lidded stove always yields a lid item.
        ItemStack lid = contents != null ? contents.takeLid() : ItemStack.EMPTY;
        return lid.isEmpty() ? new ItemStack(ModItems.BIG_POT_LID.get()) : lid;
    }

    /** Takes whatever is on the stove off — the lid first, then the pot. */
    private InteractionResult takeOff(BlockState state, Level level, BlockPos pos, Player player) {
        Pot pot = state.getValue(POT);
        // With nothing on the stove the click returns PASS.
        if (pot == Pot.NONE) return InteractionResult.PASS;
        BigPotBlockEntity contents = potAt(level, pos, state);
        // An open pot first lets the cooking logic handle the empty hand.
        if (pot == Pot.POT && contents != null) {
            // onEmptyHand gets the click first, and only a PASS lets removal go on; when
            // canTakePot is false the click is consumed with success and the pot stays. A lidded
            // pot skips both checks, so its lid comes off without consulting them.
            InteractionResult cooking = BigPotCooking.onEmptyHand(contents, state, level, pos, player);
            if (cooking != InteractionResult.PASS) return cooking;
            if (!BigPotCooking.canTakePot(contents)) {
                return InteractionResult.sidedSuccess(level.isClientSide);
            }
        }
        // Fake players never take the pot or lid off.
        if (isFakePlayer(player)) return InteractionResult.PASS;
        if (!level.isClientSide) {
            // lidRemoved sees the state from before the change, while POT is still LID.
            if (pot == Pot.LID && contents != null) BigPotCooking.lidRemoved(contents, level, pos, state);
            // One layer per click: LID goes to POT, POT goes to NONE.
            Pot next = pot == Pot.LID ? Pot.POT : Pot.NONE;
            updateAll(level, pos, state, s -> s.setValue(POT, next));
            ItemStack item = pot == Pot.LID ? takeLid(contents) : new ItemStack(ModItems.BIG_IRON_POT.get());
            // A full inventory drops the item at the player instead.
            if (!player.getInventory().add(item)) player.drop(item, false);
            level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.2f, 1.0f);
            level.gameEvent(player, GameEvent.BLOCK_CHANGE, pos);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    static boolean isFakePlayer(Player player) {
        return player instanceof FakePlayer;
    }

    /** Item entities landing on the mouth of an open pot fall into it. */
    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        super.stepOn(level, pos, state, entity);
        // Only live item entities on the server, and only while the pot is open; with a lid or no
        // pot, items just rest on top.
        if (level.isClientSide || !(entity instanceof ItemEntity item) || !item.isAlive()
                || state.getValue(POT) != Pot.POT) return;

        BigPotBlockEntity pot = potAt(level, pos, state);
        if (pot == null) return;

        // Only near the mouth centre.
        Vec3 center = BigPotCooking.center(pos, state);
        double dx = item.getX() - center.x;
        double dz = item.getZ() - center.z;
        // Compared squared: 0.8 squared is 0.64. Example: an item 0.5 off in both x and z gives
        // 0.5 and falls in; 0.6 in both gives 0.72 and stays out.
        if (dx * dx + dz * dz > MOUTH_RADIUS * MOUTH_RADIUS) return;

        // Works on a copy and takes one item per successful dropIn, passing what dropIn returns to
        // output; a null result stops the loop with the rest left in the stack.
        ItemStack stack = item.getItem().copy();
        int before = stack.getCount();
        while (!stack.isEmpty()) {
            ItemStack back = BigPotCooking.dropIn(pot, state, level, pos, stack, item, false);
            if (back == null) break;
            stack.shrink(1);
            BigPotCooking.output(level, pos, state, back);
        }
        // If nothing was taken the entity is left untouched; otherwise it is removed when empty or
        // given the smaller stack.
        if (stack.getCount() == before) return;
        if (stack.isEmpty()) item.discard();
        else item.setItem(stack);
    }

    // ---- automation reach ----------------------------------------------------------------------

    /** Offers the pot to automation on the server while a pot sits on the stove. */
    @Override
    public WorldlyContainer getContainer(BlockState state, LevelAccessor level, BlockPos pos) {
        // Null on the client, with no pot, or when the accessor is not a Level; a lidded pot still
        // gets a container, whose inserts then depend on dropIn.
        if (state.getValue(POT) == Pot.NONE || !(level instanceof Level world) || world.isClientSide) return null;
        BigPotBlockEntity pot = potAt(world, pos, state);
        // A new PotInput is made on each call, holding the state seen at that moment.
        return pot == null ? null : new PotInput(pot, state, world, pos);
    }

    /**
     * A one-slot input through the top face that drops inserted items into the pot the same way
     * {@code stepOn} does. Extraction is refused.
     */
    private static final class PotInput extends SimpleContainer implements WorldlyContainer {
        /**
         * Slot 0 is reachable only from the top face; every other face gets an empty slot list.
         */
        private static final int[] TOP = {0};
        private static final int[] NONE = new int[0];

        private final BigPotBlockEntity pot;
        private final BlockState state;
        private final Level level;
        private final BlockPos pos;

        PotInput(BigPotBlockEntity pot, BlockState state, Level level, BlockPos pos) {
            super(1);
            this.pot = pot;
            this.state = state;
            this.level = level;
            this.pos = pos;
        }

        /**
         * One item per slot, so each insert hands dropIn a single item.
         */
        @Override public int getMaxStackSize() { return 1; }
        @Override public int[] getSlotsForFace(Direction side) { return side == Direction.UP ? TOP : NONE; }

        @Override
        public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction side) {
            // Asks dropIn with simulate true and no entity, so the container accepts only what the
            // pot would take.
            return side == Direction.UP && BigPotCooking.dropIn(pot, state, level, pos, stack, null, true) != null;
        }

        @Override
        public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return false; }

        @Override
        public void setChanged() {
            ItemStack stack = removeItemNoUpdate(0);
            while (!stack.isEmpty()) {
                ItemStack back = BigPotCooking.dropIn(pot, state, level, pos, stack, null, false);
                if (back == null) {
                    // Nothing was taken, so whatever was offered comes back rather than being lost.
                    BigPotCooking.output(level, pos, state, stack);
                    return;
                }
                // Each accepted item shrinks the stack by one, and what dropIn returned is sent to
                // output.
                stack.shrink(1);
                BigPotCooking.output(level, pos, state, back);
            }
        }
    }

    /** Flame, smoke and crackle from the stove's front while lit. Only the NW part emits. */
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Checking for NW keeps the four parts from each emitting the same effects.
        if (!state.getValue(LIT) || state.getValue(PART) != Part.NW) return;

        BlockPos origin = origin(pos, state);
        // Position in pixels across the 2x2 footprint, rotated to the facing.
        double u = 16 + (random.nextDouble() - 0.5) * 6;
        double v = -0.5;
        double[] xz = switch (state.getValue(FACING)) {
            case EAST -> new double[]{32 - v, u};
            case SOUTH -> new double[]{32 - u, 32 - v};
            case WEST -> new double[]{v, 32 - u};
            default -> new double[]{u, v};
        };

        double x = origin.getX() + xz[0] / 16.0;
        // Height is 4 to 8 pixels, that is 0.25 to 0.5 of a block above the origin.
        double y = origin.getY() + (4 + random.nextDouble() * 4) / 16.0;
        double z = origin.getZ() + xz[1] / 16.0;
        // For each animation tick: a flame with chance 1 in 3, smoke 0.2 higher with 1 in 4, and a
        // crackle with 1 in 12.
        if (random.nextInt(3) == 0) {
            level.addParticle(ParticleTypes.FLAME, x, y, z, 0, 0.01, 0);
        }
        if (random.nextInt(4) == 0) {
            level.addParticle(ParticleTypes.SMOKE, x, y + 0.2, z, 0, 0.02, 0);
        }
        if (random.nextInt(12) == 0) {
            level.playLocalSound(x, y, z, SoundEvents.CAMPFIRE_CRACKLE, SoundSource.BLOCKS,
                    0.6f + random.nextFloat() * 0.4f, 0.8f + random.nextFloat() * 0.4f, false);
        }
    }

    /**
     * The other three parts return null, so potAt and getTicker only ever find a pot through the
     * NW cell.
     */
    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // One pot per stove, on its NW corner.
        return state.getValue(PART) == Part.NW ? new BigPotBlockEntity(pos, state) : null;
    }

    /** Ticks the pot on the NW part while a pot sits on the stove. */
    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker without a pot, off the NW part, or for another block entity type; on the
        // client a potted stove ticks whether or not it is lit.
        if (state.getValue(PART) != Part.NW || state.getValue(POT) == Pot.NONE
                || type != ModBlockEntities.BIG_POT.get()) return null;
        if (level.isClientSide) {
            return (tickLevel, tickPos, tickState, be) -> {
                if (be instanceof BigPotBlockEntity pot) BigPotCooking.clientTick(tickLevel, tickPos, tickState, pot);
            };
        }
        // The server only ticks a lit stove.
        return state.getValue(LIT) ? (tickLevel, tickPos, tickState, be) -> {
            if (be instanceof BigPotBlockEntity pot) BigPotCooking.serverTick(tickLevel, tickPos, tickState, pot);
        } : null;
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Only FACING changes, because Part.offset turns with the facing and the parts keep their
        // names. Example: a north-facing NW at {0,0} rotated clockwise faces east, where NW sits
        // at {1,0}, the cell the rotation carries {0,0} to.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Either mirror swaps the east and west names and mirrors FACING. Example, facing north:
        // FRONT_BACK keeps north and moves NW from {0,0} to {1,0}, which is NE's north offset;
        // LEFT_RIGHT makes it face south and moves NW to {0,1}, which is NE's south offset.
        if (mirror == Mirror.NONE) return state;
        Part part = switch (state.getValue(PART)) {
            case NW -> Part.NE;
            case NE -> Part.NW;
            case SW -> Part.SE;
            case SE -> Part.SW;
        };
        return state.setValue(PART, part).setValue(FACING, mirror.mirror(state.getValue(FACING)));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART, LIT, POT);
    }

    @Override
    public boolean hasAnalogOutputSignal(BlockState state) {
        // Comparators read a signal only while a pot or lid sits on the stove.
        return state.getValue(POT) != Pot.NONE;
    }

    @Override
    public int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        // Every part reads the same NW block entity, giving 0 when it is missing.
        BigPotBlockEntity pot = potAt(level, pos, state);
        return pot == null ? 0 : pot.comparatorOutput();
    }
}
