/*
 * A two-block-tall water pump. Placing the lower half writes the upper half above it, and
 * updateShape keeps the pair's facing and powered state in step or clears a half whose partner is
 * gone. Water is drawn in two ways. Right-clicking with an empty bucket, large basin or glass
 * bottle swaps it for the filled item through pump. Right-clicking without a container, or a
 * rising redstone edge, calls pumpOnce, which fills the block in front of the spout through
 * pourInto or else splashes at the spout. Every action is resolved to the lower half's position
 * through base, and in ultra-warm dimensions the water paths only produce smoke.
 */
package com.renlanor.northeast_china_delight.block;

import com.renlanor.northeast_china_delight.advancement.ModAdvancements;
import com.renlanor.northeast_china_delight.compat.OptionalMods;
import com.renlanor.northeast_china_delight.compat.create.CreateHandPumpCompat;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.item.SeasoningBottleItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.Nullable;

/**
 * 压水井手压泵:高 2 格({@link #HALF})。
 * <p>
 * 右键用桶、大盆或玻璃瓶接水;不拿容器右键或红石信号抽一次水,灌进出水口前的容器。
 * 水会蒸发的维度里只冒烟。
 * {@code POWERED} 只存最后一次信号状态,让红石只在上升沿抽一次。
 */
public class HandPumpBlock extends FacingDecorBlock {
    /**
     * LOWER is the base half: the spout, the pour target and all particles are computed from its
     * position.
     */
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
    /**
     * Stored on both halves, so either half can compare a new signal against the last one.
     */
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    /**
     * Full-height 8-pixel-wide column used for the lower half, and also the shape handed to the
     * parent constructor.
     */
    public static final VoxelShape SHAPE = Block.box(4, 0, 4, 12, 16, 12);
    /** 上半的轮廓。 */
    public static final VoxelShape UPPER_SHAPE = Block.box(4, 0, 4, 12, 9.65, 12);
    /** 出水口相对下半中心的前伸距离与高度;抽水粒子按它定位。 */
    private static final double MOUTH_FORWARD = 0.6;
    /**
     * Spout height above the base block's y; e.g. a base at y=64 puts the spout at 64.7.
     */
    private static final double MOUTH_Y = 0.7;
    /** 一次抽水灌入流体容器的水量(mB)。 */
    private static final int PUMP_WATER_MB = 1000;

    /**
     * The lower, unpowered default is what placement starts from before setPlacedBy adds the upper
     * half.
     */
    public HandPumpBlock(BlockBehaviour.Properties properties) {
        super(properties, SHAPE, true);
        this.registerDefaultState(this.defaultBlockState()
                .setValue(HALF, DoubleBlockHalf.LOWER)
                .setValue(POWERED, false));
    }

    @Override public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return state.getValue(HALF) == DoubleBlockHalf.UPPER ? UPPER_SHAPE : SHAPE; }
    /**
     * Collision matches the outline, so the shorter upper shape also applies to collision.
     */
    @Override public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return this.getShape(state, level, pos, context); }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        BlockPos pos = ctx.getClickedPos();
        Level level = ctx.getLevel();
        // Returning null cancels placement when the upper half would be above the build limit or
        // its cell can't be replaced.
        if (pos.getY() >= level.getMaxBuildHeight() - 1 || !level.getBlockState(pos.above()).canBeReplaced(ctx)) return null;
        BlockState base = super.getStateForPlacement(ctx);
        // Reading the signal at placement means a pump placed beside an active signal starts as
        // powered, so neighborChanged sees no change and doesn't pump until the signal drops and
        // rises again.
        boolean powered = level.hasNeighborSignal(pos) || level.hasNeighborSignal(pos.above());
        return base == null ? null : base.setValue(HALF, DoubleBlockHalf.LOWER).setValue(POWERED, powered);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The upper half copies facing and POWERED from the placed lower state.
        level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
    }

    @Override
    public BlockState updateShape(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        DoubleBlockHalf half = state.getValue(HALF);
        // Only a change from the partner's side is handled here: a lower half reacts to UP and an
        // upper half to DOWN. For a lower half with dir DOWN, true != false holds, so the parent
        // handles it.
        if (dir.getAxis() != Direction.Axis.Y || half == DoubleBlockHalf.LOWER != (dir == Direction.UP)) {
            return super.updateShape(state, dir, neighbor, level, pos, neighborPos);
        }
        // If the partner is still this block with the opposite half, its facing and power are
        // copied; otherwise this half becomes air, so no lone half remains.
        return neighbor.is(this) && neighbor.getValue(HALF) != half
                ? state.setValue(FACING, neighbor.getValue(FACING)).setValue(POWERED, neighbor.getValue(POWERED))
                : Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        removeLowerHalfInCreative(level, pos, state, player);
        return super.playerWillDestroy(level, pos, state, player);
    }

    /**
     * Runs only on the server and only when the upper half is broken. A creative player, or a
     * player lacking the right tool, has the lower half removed here directly; otherwise it is
     * left to updateShape to clear.
     */
    private static void removeLowerHalfInCreative(Level level, BlockPos pos, BlockState state, Player player) {
        if (level.isClientSide || state.getValue(HALF) != DoubleBlockHalf.UPPER) return;
        BlockPos lower = pos.below();
        BlockState lowerState = level.getBlockState(lower);
        if (!lowerState.is(state.getBlock()) || lowerState.getValue(HALF) != DoubleBlockHalf.LOWER) return;
        if (player.isCreative() || !player.hasCorrectToolForDrops(lowerState)) {
            // UPDATE_SUPPRESS_DROPS keeps the directly removed lower half from dropping anything.
            level.setBlock(lower, Blocks.AIR.defaultBlockState(), Block.UPDATE_SUPPRESS_DROPS | Block.UPDATE_ALL);
            // The lower half bypasses the normal break, so its break particles are sent by hand.
            level.levelEvent(player, LevelEvent.PARTICLES_DESTROY_BLOCK, lower, Block.getId(lowerState));
        }
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // HALF and POWERED are added on top of the parent's properties, which include the FACING
        // used throughout.
        builder.add(HALF, POWERED);
    }

    /** 红石上升沿抽一次。 */
    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos fromPos, boolean movedByPiston) {
        if (level.isClientSide) return;
        BlockPos other = state.getValue(HALF) == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
        // A signal reaching either half counts, so a lever beside the top works too.
        boolean nowPowered = level.hasNeighborSignal(pos) || level.hasNeighborSignal(other);
        // Only a change passes. A steady signal leaves POWERED equal to nowPowered, so there is
        // one pump per rising edge.
        if (nowPowered == state.getValue(POWERED)) return;
        // UPDATE_CLIENTS syncs the new state without notifying neighbours.
        level.setBlock(pos, state.setValue(POWERED, nowPowered), Block.UPDATE_CLIENTS);
        BlockState otherState = level.getBlockState(other);
        if (otherState.is(this)) {
            level.setBlock(other, otherState.setValue(POWERED, nowPowered), Block.UPDATE_CLIENTS);
        }
        // A falling edge only records the unpowered state.
        if (!nowPowered || !(level instanceof ServerLevel server)) return;
        // The null entity means redstone pumping grants no advancement.
        pumpOnce(server, base(state, pos), state.getValue(FACING), null);
    }

    private static BlockPos base(BlockState state, BlockPos pos) {
        return state.getValue(HALF) == DoubleBlockHalf.UPPER ? pos.below() : pos;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // PASS becomes PASS_TO_DEFAULT_BLOCK_INTERACTION, so with a non-container item the game
        // goes on to useWithoutItem, and splash runs.
        InteractionResult result = pump(state, stack, level, base(state, pos), player, hand);
        return result == InteractionResult.PASS ? ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
                : ItemInteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The clicked position may be either half; splash resolves the base itself.
        return splash(state, level, pos, player);
    }

    /** 用桶、大盆或玻璃瓶接水;水会蒸发的维度里只冒烟。 */
    private static InteractionResult pump(BlockState state, ItemStack held, Level level, BlockPos pos, Player player, InteractionHand hand) {
        ItemStack filled;
        if (held.is(Items.BUCKET)) filled = new ItemStack(Items.WATER_BUCKET);
        else if (held.is(ModItems.LARGE_BASIN.get())) filled = new ItemStack(ModItems.WATER_BASIN.get());
        else if (held.is(Items.GLASS_BOTTLE)) filled = waterBottle();
        else return InteractionResult.PASS;

        // The held container is left unchanged; only smoke and sound are shown.
        if (waterEvaporates(level)) {
            if (level instanceof ServerLevel server) evaporate(server, pos, state.getValue(FACING));
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        // The client only reports success so the arm swings; the inventory change happens on the
        // server.
        if (!level.isClientSide) {
            Item used = held.getItem();
            // createFilledResult replaces a single held container, or takes one from a stack and
            // adds the filled item to the inventory.
            player.setItemInHand(hand, ItemUtils.createFilledResult(held, player, filled));
            // The stat goes to the empty container, captured before the hand is replaced.
            player.awardStat(Stats.ITEM_USED.get(used));
            level.playSound(null, pos, SoundEvents.BUCKET_FILL, SoundSource.BLOCKS, 1, 1);
            level.gameEvent(player, GameEvent.FLUID_PICKUP, pos);
            awardPumpWater(player);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /** 不拿容器时右键抽一次水;水会蒸发时手里有东西就放行。 */
    private static InteractionResult splash(BlockState state, Level level, BlockPos clicked, Player player) {
        // Any container in either hand, including filled ones such as a water bucket or potion,
        // blocks the empty-hand pump.
        if (isContainer(player.getMainHandItem()) || isContainer(player.getOffhandItem())) return InteractionResult.PASS;
        // && binds tighter than ||, so in an ultra-warm dimension any held item passes and only
        // empty hands make smoke.
        if (waterEvaporates(level) && !player.getMainHandItem().isEmpty() || waterEvaporates(level) && !player.getOffhandItem().isEmpty()) return InteractionResult.PASS;
        // The player is passed on so a successful pour can award the advancement.
        if (level instanceof ServerLevel server) pumpOnce(server, base(state, clicked), state.getValue(FACING), player);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /** 抽一次:灌进出水口前的容器;没有能接水的就在出水口溅水。 */
    private static void pumpOnce(ServerLevel server, BlockPos pos, Direction facing, @Nullable Entity by) {
        if (waterEvaporates(server)) { evaporate(server, pos, facing); return; }
        BlockPos into = pourInto(server, pos, facing, by);
        if (into != null) {
            // Only player pumps award the advancement; redstone passes null.
            if (by instanceof ServerPlayer serverPlayer) awardPumpWater(serverPlayer);
            stream(server, pos, facing, into); // 水从出水口淌到入盆处
            return;
        }
        // Example: facing north (stepZ -1) gives z = pos.z + 0.5 - 0.6, just past the block's
        // north edge.
        double mx = pos.getX() + 0.5 + facing.getStepX() * MOUTH_FORWARD;
        double my = pos.getY() + MOUTH_Y;
        double mz = pos.getZ() + 0.5 + facing.getStepZ() * MOUTH_FORWARD;
        server.sendParticles(ParticleTypes.SPLASH, mx, my - 0.05, mz, 18, 0.05, 0.03, 0.05, 0.12);
        server.sendParticles(ParticleTypes.FALLING_WATER, mx, my, mz, 6, 0.03, 0.0, 0.03, 0.0);
        server.playSound(null, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 0.5F, 1.2F);
    }

    private static void awardPumpWater(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            ModAdvancements.award(serverPlayer, ModAdvancements.PUMP_WATER, "pump");
        }
    }

    /** 给出水口前的容器灌水:正前方是大盆就灌它,否则灌正前方低一格的方块。
     *  @return 灌入的方块位置,接不到返回 null。 */
    @Nullable
    private static BlockPos pourInto(ServerLevel level, BlockPos pos, Direction facing, @Nullable Entity player) {
        // If the block directly in front is a large basin, it is filled at the spout's level;
        // otherwise the target is the block one lower in front, e.g. a cauldron below the spout.
        BlockPos front = pos.relative(facing);
        BlockPos at = level.getBlockState(front).is(ModBlocks.LARGE_BASIN.get()) ? front : front.below();
        BlockState here = level.getBlockState(at);
        // When set, the shared empty-bucket sound and FLUID_PLACE event are skipped for the big
        // stove branch.
        boolean handledSfx = false;
        if (here.is(Blocks.CAULDRON)) {
            level.setBlockAndUpdate(at, Blocks.WATER_CAULDRON.defaultBlockState());
        } else if (here.is(Blocks.WATER_CAULDRON) && here.getValue(LayeredCauldronBlock.LEVEL) < 3) {
            level.setBlockAndUpdate(at, here.cycle(LayeredCauldronBlock.LEVEL));
        } else if (here.is(ModBlocks.LARGE_BASIN.get())) {
            // withFacing carries the empty basin's orientation over to the water basin.
            level.setBlock(at, PlacedDishBlock.withFacing(ModBlocks.WATER_BASIN.get().defaultBlockState(), here), Block.UPDATE_ALL);
        } else if (here.getBlock() instanceof BasinStandBlock && here.getValue(BasinStandBlock.BASIN) == BasinStandBlock.Basin.BASIN) {
            level.setBlock(at, here.setValue(BasinStandBlock.BASIN, BasinStandBlock.Basin.WATER), Block.UPDATE_ALL);
        } else if (here.getBlock() instanceof BigStoveBlock) {
            BigPotBlockEntity pot = BigStoveBlock.potAt(level, at, here);
            handledSfx = true;
            // The pot is offered a water bucket as if one were dropped in; a missing pot or a null
            // result means refusal, and no stream is drawn.
            if (pot == null || BigPotCooking.dropIn(pot, here, level, at, new ItemStack(Items.WATER_BUCKET), player, false) == null) return null;
        } else if (here.getBlock() instanceof Vat vat) {
            if (!vat.pumpWater(here, level, at)) return null;
        } else if (here.getBlock() instanceof WoodenMortarBlock) {
            if (!WoodenMortarBlock.pumpWater(here, level, at)) return null;
        } else {
            // Any fill above zero counts as success, even when less than 1000 mB was accepted.
            int filled = fillFluidHandler(level, at);
            // Create's item drain is tried only when the generic capability took nothing.
            if (filled <= 0 && OptionalMods.create()) {
                // 装了 Create 时再试它的物品排水盘。
                filled = CreateHandPumpCompat.fillItemDrain(level, at, PUMP_WATER_MB);
            }
            if (filled <= 0) return null;
        }
        if (!handledSfx) {
            level.playSound(null, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 0.8F, 1.0F);
            level.gameEvent(player, GameEvent.FLUID_PLACE, at);
        }
        // The filled position is returned so stream knows where the water lands.
        return at;
    }

    /** 向目标方块的流体能力灌水,返回灌入量;没有流体能力返回 0。 */
    private static int fillFluidHandler(ServerLevel level, BlockPos at) {
        // The null side asks for the capability without a side.
        IFluidHandler handler = level.getCapability(Capabilities.FluidHandler.BLOCK, at, null);
        // EXECUTE performs the fill rather than simulating it, and the returned amount is what was
        // actually accepted.
        return handler == null ? 0 : handler.fill(
                new FluidStack(Fluids.WATER, PUMP_WATER_MB),
                IFluidHandler.FluidAction.EXECUTE);
    }

    private static boolean waterEvaporates(Level level) { return level.dimensionType().ultraWarm(); }

    private static void evaporate(ServerLevel server, BlockPos pos, Direction facing) {
        double mx = pos.getX() + 0.5 + facing.getStepX() * MOUTH_FORWARD;
        double my = pos.getY() + MOUTH_Y;
        double mz = pos.getZ() + 0.5 + facing.getStepZ() * MOUTH_FORWARD;
        server.sendParticles(ParticleTypes.LARGE_SMOKE, mx, my, mz, 8, 0.15, 0.1, 0.15, 0.02);
        // The pitch is randomized to 2.6 ± 0.8.
        server.playSound(null, pos, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.5F,
                2.6F + (server.random.nextFloat() - server.random.nextFloat()) * 0.8F);
    }

    /** 水柱从出水口淌到入盆处:落线上逐点洒水滴 + 触水处大片飞沫。 */
    private static void stream(ServerLevel level, BlockPos pos, Direction facing, BlockPos into) {
        double x = pos.getX() + 0.5 + facing.getStepX() * MOUTH_FORWARD;
        double z = pos.getZ() + 0.5 + facing.getStepZ() * MOUTH_FORWARD;
        double top = pos.getY() + MOUTH_Y;
        // A target at the pump's own y is a large basin, so the stream ends at the basin shape's
        // top; otherwise it ends 0.9 above the lower block. Example: a pump at y=64 over a
        // cauldron at 63 gives top 64.7 and bottom 63.9.
        double bottom = into.getY() + (into.getY() == pos.getY() ? DishBlock.BASIN_SHAPE.max(Direction.Axis.Y) : 0.9);
        // One step is roughly every 0.12 blocks, with at least two. For the 0.8 drop above,
        // ceil(6.67) = 7 steps give 8 drip points.
        int steps = Math.max(2, (int) Math.ceil((top - bottom) / 0.12));
        for (int i = 0; i <= steps; i++) {
            double y = top - (top - bottom) * i / steps;
            level.sendParticles(ParticleTypes.FALLING_WATER, x, y, z, 2, 0.01, 0.0, 0.01, 0.0);
        }
        level.sendParticles(ParticleTypes.SPLASH, x, bottom, z, 16, 0.12, 0.02, 0.12, 0.1);
    }

    /**
     * Any BucketItem counts, filled or empty, so holding one sends right-clicks to pump or vanilla
     * handling rather than splash.
     */
    private static boolean isContainer(ItemStack stack) {
        return stack.getItem() instanceof BucketItem
                || stack.is(Items.MILK_BUCKET) || stack.is(Items.GLASS_BOTTLE) || stack.is(Items.POTION)
                || stack.is(ModItems.LARGE_BASIN.get()) || stack.is(ModItems.WATER_BASIN.get())
                || SeasoningBottleItem.isBottle(stack);
    }

    /**
     * A vanilla water bottle is a potion item carrying the water potion contents.
     */
    private static ItemStack waterBottle() {
        return PotionContents.createItemStack(Items.POTION, Potions.WATER);
    }
}
