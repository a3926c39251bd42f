/*
 * A placed dish block that players eat one bite at a time, built through two static factories: a
 * one-bite variant with no bites property and a three-bite variant backed by BITES_3. The
 * constructor, state definition and placement add and zero the bites property only when
 * bitesProperty() returns non-null. A plain right-click hands the eat check to
 * PlacedDishEating.tryEat with a callback that either stores the next bite count or, after the
 * last bite, puts the DisplayDelightCompat plate block in its place or removes the block. Sneaking
 * with an empty main hand on an uneaten dish gives back the whole dish item. Comparators read the
 * bites left.
 */
package com.renlanor.northeast_china_delight.block;

import com.renlanor.northeast_china_delight.advancement.ModAdvancements;
import com.renlanor.northeast_china_delight.compat.displaydelight.DisplayDelightCompat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * 带碗碟的可食用饭食方块。
 * <p>
 * 食用交给 {@link PlacedDishEating}：每吃一口按 bites 推进，最后一口后回退为碗/盘方块（无对应碗/盘则移除方块）。
 * 一口未吃时 shift+空手右键可取回整份饭菜。
 */
public abstract class EdiblePlatedDishBlock extends PlatedDishBlock {

    /**
     * bitesProperty() is already called from createBlockStateDefinition inside the superclass
     * constructor, before subclass fields exist, so implementations must return constants or null
     * and never read instance state.
     */
    protected EdiblePlatedDishBlock(BlockBehaviour.Properties properties, VoxelShape shape, ResourceLocation plate) {
        super(properties, shape, plate);
        IntegerProperty prop = bitesProperty();
        if (prop != null) {
            // Only variants with a bites property re-register the default state here; the one-bite
            // variant keeps the default registered by the parent.
            registerDefaultState(this.stateDefinition.any()
                    .setValue(FACING, Direction.NORTH)
                    .setValue(prop, 0));
        }
    }

    /** 单口：不带 bites 属性。 */
    public static EdiblePlatedDishBlock oneBite(BlockBehaviour.Properties properties, VoxelShape shape,
                                                ResourceLocation plate) {
        return new OneBite(properties, shape, plate);
    }

    /** 三口：使用 {@link EdibleDishBlock#BITES_3} 属性。 */
    public static EdiblePlatedDishBlock threeBites(BlockBehaviour.Properties properties, VoxelShape shape,
                                                   ResourceLocation plate) {
        return new ThreeBite(properties, shape, plate);
    }

    /** 该方块的进食次数属性；{@code null} 表示仅 1 口的单口型。 */
    protected abstract IntegerProperty bitesProperty();

    /** 总口数。 */
    public abstract int maxBites();

    /**
     * The one-bite variant always reports 0, so it always counts as untouched for take-back and
     * always shows one bite left.
     */
    public int bites(BlockState state) {
        IntegerProperty prop = bitesProperty();
        return prop == null ? 0 : state.getValue(prop);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        IntegerProperty prop = bitesProperty();
        if (prop != null) {
            builder.add(prop);
        }
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = super.getStateForPlacement(context);
        IntegerProperty prop = bitesProperty();
        return prop == null ? state : state.setValue(prop, 0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // The advancement is granted only on the server, only to a ServerPlayer placer, and only
        // for blocks that PlacedDishEating.isTableDish accepts.
        if (!level.isClientSide && placer instanceof ServerPlayer serverPlayer
                && PlacedDishEating.isTableDish(this)) {
            ModAdvancements.award(serverPlayer, ModAdvancements.PLACE_DISH, "place");
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        return interact(state, level, pos, player);
    }

    /** 右键食用一口；shift+右键（一口未吃时）取回整份饭菜。 */
    private InteractionResult interact(BlockState state, Level level, BlockPos pos, Player player) {
        int bites = bites(state);
        // Sneaking never eats: an uneaten dish goes to take-back, and a partly eaten one passes
        // the click on.
        if (player.isSecondaryUseActive()) {
            return bites == 0 ? takeBackFull(level, pos, player) : InteractionResult.PASS;
        }
        int max = maxBites();
        // The lambda is the state change handed to tryEat for this bite; it captures the bites
        // value and state from before the bite.
        return PlacedDishEating.tryEat(state, level, pos, player, bites, max, () -> {
            IntegerProperty prop = bitesProperty();
            // Example for the three-bite dish: at bites 1, 1 + 1 < 3 stores 2; at bites 2, 3 < 3
            // fails and the plate takes over. The one-bite dish has no property and always takes
            // the else branch.
            if (prop != null && bites + 1 < max) {
                level.setBlock(pos, state.setValue(prop, bites + 1), Block.UPDATE_ALL);
            } else {
                Block plateBlock = DisplayDelightCompat.plateBlock(plate());
                if (plateBlock != null) {
                    // updateFromNeighbourShapes lets the plate state adjust to its neighbours
                    // before it is placed.
                    level.setBlock(pos, Block.updateFromNeighbourShapes(plateBlock.defaultBlockState(), level, pos),
                            Block.UPDATE_ALL);
                } else {
                    level.removeBlock(pos, false);
                    // Removing with no plate also emits a BLOCK_DESTROY game event attributed to
                    // the player.
                    level.gameEvent(player, GameEvent.BLOCK_DESTROY, pos);
                }
            }
        });
    }

    /** 取回整份饭菜：方块回退为碗/盘（或移除），饭菜物品给玩家。 */
    private InteractionResult takeBackFull(Level level, BlockPos pos, Player player) {
        // Take-back needs both sneaking and an empty main hand; otherwise the click passes
        // through.
        if (!player.isSecondaryUseActive() || !player.getMainHandItem().isEmpty()) {
            return InteractionResult.PASS;
        }
        // The world change, the item and the sound happen only on the server; the client just
        // reports success.
        if (!level.isClientSide) {
            Block plateBlock = DisplayDelightCompat.plateBlock(plate());
            ItemStack dish = new ItemStack(PlacedDishEating.dishItemFor(this));
            if (plateBlock != null) {
                level.setBlock(pos, Block.updateFromNeighbourShapes(plateBlock.defaultBlockState(), level, pos),
                        Block.UPDATE_ALL);
            } else {
                level.removeBlock(pos, false);
                level.gameEvent(player, GameEvent.BLOCK_DESTROY, pos);
            }
            // An empty stack from dishItemFor gives nothing; a full inventory makes the dish drop
            // at the player instead.
            if (!dish.isEmpty() && !player.addItem(dish)) {
                player.drop(dish, false);
            }
            // A null player means the pickup sound is sent to everyone nearby, the clicking player
            // included.
            level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.6F, 1.2F);
        }
        // sidedSuccess returns SUCCESS on the client and CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    /** 剩余可食用口数信号（= maxBites - 已吃）。 */
    @Override
    public int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        // Example: a three-bite dish at bites 1 outputs 3 - 1 = 2, a fresh one outputs 3, and the
        // one-bite dish always outputs 1.
        return maxBites() - bites(state);
    }

    /** 单口型：bites 恒 0，吃一口即回退为碗/盘。 */
    private static final class OneBite extends EdiblePlatedDishBlock {
        private OneBite(BlockBehaviour.Properties properties, VoxelShape shape, ResourceLocation plate) {
            super(properties, shape, plate);
        }

        @Override
        protected IntegerProperty bitesProperty() {
            // Null makes the parent skip adding, defaulting and placing any bites property.
            return null;
        }

        @Override
        public int maxBites() {
            return 1;
        }
    }

    /** 三口型：最后一口后回退为碗/盘。 */
    private static final class ThreeBite extends EdiblePlatedDishBlock {
        private ThreeBite(BlockBehaviour.Properties properties, VoxelShape shape, ResourceLocation plate) {
            super(properties, shape, plate);
        }

        @Override
        protected IntegerProperty bitesProperty() {
            // BITES_3 must allow values 0 to 2, the largest stored count before the plate replaces
            // the dish.
            return EdibleDishBlock.BITES_3;
        }

        @Override
        public int maxBites() {
            return 3;
        }
    }
}
