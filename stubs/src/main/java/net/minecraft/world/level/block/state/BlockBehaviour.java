// Stand-in for Minecraft's BlockBehaviour (the game can't be had here).
package net.minecraft.world.level.block.state;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import java.util.List;

/** The overridable behaviour of a block: shapes, interaction and removal. */
public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;
    protected final float explosionResistance;
    protected final float speedFactor;
    protected final float jumpFactor;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
        this.explosionResistance = properties.explosionResistance;
        this.speedFactor = properties.speedFactor;
        this.jumpFactor = properties.jumpFactor;
    }

    protected abstract MapCodec<? extends Block> codec();

    public static <B extends Block> MapCodec<B> simpleCodec(java.util.function.Function<Properties, B> factory) {
        return new MapCodec<>() {
            @Override
            public <T> com.mojang.serialization.DataResult<B> decode(com.mojang.serialization.DynamicOps<T> ops,
                    com.mojang.serialization.MapLike<T> input) {
                return com.mojang.serialization.DataResult.success(factory.apply(Properties.of()));
            }

            @Override
            public <T> com.mojang.serialization.DataResult<java.util.Map<String, T>> encode(B input,
                    com.mojang.serialization.DynamicOps<T> ops, java.util.Map<String, T> out) {
                return com.mojang.serialization.DataResult.success(out);
            }
        };
    }

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return hasCollision ? state.getShape(level, pos) : Shapes.empty();
    }

    /** The state after its neighbour on that side changed; most blocks keep theirs. */
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
            BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    protected boolean hasAnalogOutputSignal(BlockState state) {
        return false;
    }

    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        return 0;
    }

    /** What the block drops: its loot table rolled with these parameters and the state. */
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // Has no check for a block without drops: the game returns an empty list when the block's
        // loot table is the built-in empty one.
        return params.getLevel().getServer().reloadableRegistries().getLootTable(state.getBlock().getLootTable())
                .getRandomItems(params.withParameter(
                        net.minecraft.world.level.storage.loot.parameters.LootContextParams.BLOCK_STATE, state)
                        .create(net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.BLOCK));
    }

    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) {
            level.removeBlockEntity(pos);
        }
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
            BlockPos neighborPos, boolean movedByPiston) {
    }

    /** A scheduled tick of this block. */
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected BlockState rotate(BlockState state, Rotation rotation) {
        return state;
    }

    protected BlockState mirror(BlockState state, Mirror mirror) {
        return state;
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    /** Called by the level when this block is replaced by another. */
    public final void onRemoveFromLevel(BlockState state, Level level, BlockPos pos, BlockState newState) {
        onRemove(state, level, pos, newState, false);
    }

    /** Called by the level when this block replaces another. */
    public final void onPlaceInLevel(BlockState state, Level level, BlockPos pos, BlockState oldState) {
        onPlace(state, level, pos, oldState, false);
    }

    public final float destroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        return getDestroyProgress(state, player, level, pos);
    }

    /** Mining progress a player makes per tick: 1 / hardness / 30 with a bare hand. */
    protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Ignores the player: the game divides the player's dig speed by the hardness and by 30,
        // or by 100 when the player can't harvest the block's drops.
        float hardness = properties.destroyTime;
        return hardness < 0 ? 0.0F : hardness == 0 ? 1.0F : 1.0F / hardness / 30.0F;
    }

    protected boolean isRandomlyTicking(BlockState state) {
        return properties.isRandomlyTicking;
    }

    protected void randomTick(BlockState state, net.minecraft.server.level.ServerLevel level, BlockPos pos,
            net.minecraft.util.RandomSource random) {
    }

    /** Whether a mob of that type may spawn standing on this block. */
    public final boolean isValidSpawn(BlockState state, BlockGetter level, BlockPos pos,
            net.minecraft.world.entity.EntityType<?> entityType) {
        return properties.isValidSpawn.test(state, level, pos, entityType);
    }

    protected boolean canBeReplaced(BlockState state) {
        return properties.replaceable;
    }

    /** A redstone source's signal; other blocks send none. */
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return 0;
    }

    protected net.minecraft.world.level.material.FluidState getFluidState(BlockState state) {
        return net.minecraft.world.level.material.FluidState.EMPTY;
    }

    /** The loot table the block drops from when broken: {@code <namespace>:blocks/<path>}. */
    public final net.minecraft.resources.ResourceKey<net.minecraft.world.level.storage.loot.LootTable> getLootTable() {
        // Always derived from the block's registry id; the game first uses any table its
        // properties set, which can be no table or another block's.
        net.minecraft.resources.ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.BLOCK
                .getKey((Block) this);
        return net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.LOOT_TABLE,
                id.withPrefix("blocks/"));
    }

    /** A test on a block state at a position, given one more argument (such as the entity type to spawn). */
    @FunctionalInterface
    public interface StateArgumentPredicate<A> {
        boolean test(BlockState state, BlockGetter level, BlockPos pos, A value);
    }

    public static class Properties {
        float speedFactor = 1.0F;
        float jumpFactor = 1.0F;
        /** By default mobs spawn on a sturdy top face. */
        StateArgumentPredicate<net.minecraft.world.entity.EntityType<?>> isValidSpawn =
                (state, level, pos, type) -> state.isFaceSturdy(level, pos, Direction.UP);
        float destroyTime;
        float explosionResistance;
        boolean hasCollision = true;
        boolean replaceable;
        boolean isRandomlyTicking;

        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }

        public Properties randomTicks() {
            this.isRandomlyTicking = true;
            return this;
        }

        public static Properties of() {
            return new Properties();
        }

        public Properties strength(float destroyTime) {
            this.destroyTime = destroyTime;
            this.explosionResistance = destroyTime;
            return this;
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            strength(destroyTime);
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties noCollission() {
            this.hasCollision = false;
            return this;
        }

        /**
         * Changes nothing here; the game's version marks the block as not occluding the faces of
         * its neighbours.
         */
        public Properties noOcclusion() {
            return this;
        }

        public Properties speedFactor(float speedFactor) {
            this.speedFactor = speedFactor;
            return this;
        }

        public Properties jumpFactor(float jumpFactor) {
            this.jumpFactor = jumpFactor;
            return this;
        }

        public Properties isValidSpawn(StateArgumentPredicate<net.minecraft.world.entity.EntityType<?>> isValidSpawn) {
            this.isValidSpawn = isValidSpawn;
            return this;
        }
    }
}
