// Stand-in for Minecraft's Block (the game can't be had here).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.extensions.IBlockExtension;

import java.util.IdentityHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/** A kind of block, with its states. */
public class Block extends BlockBehaviour implements ItemLike, IBlockExtension {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;
    /** A neighbour broken by a shape update drops nothing. */
    public static final int UPDATE_SUPPRESS_DROPS = 32;
    /** The item that places each block, filled as block items register. */
    public static final Map<Block, Item> BY_ITEM_OWNER = new IdentityHashMap<>();
    private static final Map<BlockState, Integer> STATE_IDS = new IdentityHashMap<>();

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create(BlockState::new);
        registerDefaultState(stateDefinition.any());
    }

    @Override
    protected com.mojang.serialization.MapCodec<? extends Block> codec() {
        return simpleCodec(Block::new);
    }

    public static VoxelShape box(double x0, double y0, double z0, double x1, double y1, double z1) {
        return Shapes.box(x0 / 16.0, y0 / 16.0, z0 / 16.0, x1 / 16.0, y1 / 16.0, z1 / 16.0);
    }

    /** Drops a stack as an item entity at the block's centre. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (!level.isClientSide && !stack.isEmpty()) {
            level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
        }
    }

    /** Rolls the block's loot table, as breaking it does, and drops what comes out. */
    public static void dropResources(BlockState state, Level level, BlockPos pos) {
        dropResources(state, level, pos, level.getBlockEntity(pos), null, ItemStack.EMPTY);
    }

    /** As above, broken by that entity with that tool (the loot table's tool and this_entity). */
    public static void dropResources(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity blockEntity,
            @Nullable Entity entity, ItemStack tool) {
        if (level instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            net.minecraft.world.level.storage.loot.LootParams.Builder params =
                    new net.minecraft.world.level.storage.loot.LootParams.Builder(serverLevel)
                            .withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.ORIGIN,
                                    net.minecraft.world.phys.Vec3.atCenterOf(pos))
                            .withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.TOOL, tool)
                            .withOptionalParameter(
                                    net.minecraft.world.level.storage.loot.parameters.LootContextParams.THIS_ENTITY, entity)
                            .withOptionalParameter(
                                    net.minecraft.world.level.storage.loot.parameters.LootContextParams.BLOCK_ENTITY,
                                    blockEntity);
            state.getDrops(params).forEach(stack -> popResource(level, pos, stack));
        }
    }

    /** After a player broke the block (outside creative, with a tool that harvests it): its loot drops. */
    public void playerDestroy(Level level, net.minecraft.world.entity.player.Player player, BlockPos pos,
            BlockState state, @Nullable BlockEntity blockEntity, ItemStack tool) {
        dropResources(state, level, pos, blockEntity, player, tool);
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    /** A state's network id, given out in the order states are first asked for. */
    public static int getId(@Nullable BlockState state) {
        return state == null ? 0 : STATE_IDS.computeIfAbsent(state, s -> STATE_IDS.size() + 1);
    }

    /** The break particles of the state, sent to clients. */
    protected void spawnDestroyParticles(Level level, net.minecraft.world.entity.player.Player player, BlockPos pos,
            BlockState state) {
        level.levelEvent(player, LevelEvent.PARTICLES_DESTROY_BLOCK, pos, getId(state));
    }

    /** Before a player breaks the block: its break particles go out; returns the state being broken. */
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state,
            net.minecraft.world.entity.player.Player player) {
        spawnDestroyParticles(level, player, pos, state);
        return state;
    }

    /** After a placer put this block down from the stack. */
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    /** An entity standing on the block. */
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
    }

    /** Client-side effects each frame; the stand-in has no client view. */
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }

    protected final void registerDefaultState(BlockState state) {
        this.defaultBlockState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultBlockState;
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState();
    }

    /** How well the block withstands explosions, from its properties. */
    public float getExplosionResistance() {
        return explosionResistance;
    }

    /** The state reshaped against each of its six neighbours, as after a neighbour change. */
    public static BlockState updateFromNeighbourShapes(BlockState state, LevelAccessor level, BlockPos pos) {
        BlockState updated = state;
        for (Direction direction : Direction.values()) {
            BlockPos neighbourPos = pos.relative(direction);
            updated = updated.updateShape(direction, level.getBlockState(neighbourPos), level, pos, neighbourPos);
        }
        return updated;
    }

    /** Rain or snow falling on the block; most blocks ignore it. */
    public void handlePrecipitation(BlockState state, Level level, BlockPos pos,
            net.minecraft.world.level.biome.Biome.Precipitation precipitation) {
    }

    public boolean isAirBlock() {
        return false;
    }

    public Holder<Block> builtInRegistryHolder() {
        return BuiltInRegistries.BLOCK.wrapAsHolder(this);
    }

    @Override
    public Item asItem() {
        return BY_ITEM_OWNER.getOrDefault(this, Items.AIR);
    }

    public String getDescriptionId() {
        return BuiltInRegistries.BLOCK.getKey(this).toLanguageKey("block");
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
