// Stand-in for Minecraft's BlockState (the game can't be had here).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.Nullable;

/** A block together with its property values. */
public class BlockState extends StateHolder<Block, BlockState> {
    /** {@code {"Name": block id, "Properties": {name: value}}}, as structure and processor files write states. */
    public static final com.mojang.serialization.Codec<BlockState> CODEC = new com.mojang.serialization.Codec<>() {
        @Override
        public <T> com.mojang.serialization.DataResult<com.mojang.datafixers.util.Pair<BlockState, T>> decode(
                com.mojang.serialization.DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                T name = map.get("Name");
                if (name == null) {
                    return com.mojang.serialization.DataResult.error(() -> "No key Name in " + input);
                }
                return BuiltInRegistries.BLOCK.byNameCodec().parse(ops, name).flatMap(block -> {
                    BlockState state = block.defaultBlockState();
                    T properties = map.get("Properties");
                    if (properties != null) {
                        for (var entry : ops.getMap(properties).getOrThrow().entries().toList()) {
                            Property<?> property = block.getStateDefinition().getProperties().stream()
                                    .filter(p -> p.getName().equals(entry.getFirst())).findFirst().orElse(null);
                            String value = ops.getStringValue(entry.getSecond()).getOrThrow();
                            BlockState next = property == null ? null : withText(state, property, value);
                            if (next == null) {
                                return com.mojang.serialization.DataResult.error(
                                        () -> "Bad property " + entry.getFirst() + "=" + value + " for " + block);
                            }
                            state = next;
                        }
                    }
                    return com.mojang.serialization.DataResult.success(com.mojang.datafixers.util.Pair.of(state, input));
                });
            });
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> com.mojang.serialization.DataResult<T> encode(BlockState state,
                com.mojang.serialization.DynamicOps<T> ops, T prefix) {
            Map<String, T> properties = new java.util.LinkedHashMap<>();
            for (Property property : state.getProperties()) {
                properties.put(property.getName(), ops.createString(property.getName(state.getValue(property))));
            }
            Map<String, T> out = new java.util.LinkedHashMap<>();
            out.put("Name", ops.createString(BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString()));
            if (!properties.isEmpty()) {
                out.put("Properties", ops.createMap(properties));
            }
            return com.mojang.serialization.DataResult.success(ops.createMap(out));
        }
    };

    private static <V extends Comparable<V>> BlockState withText(BlockState state, Property<V> property, String text) {
        return property.getValue(text).map(v -> state.setValue(property, v)).orElse(null);
    }

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    public Block getBlock() {
        return owner;
    }

    public Holder<Block> getBlockHolder() {
        return BuiltInRegistries.BLOCK.wrapAsHolder(owner);
    }

    public boolean is(Block block) {
        return owner == block;
    }

    public boolean is(TagKey<Block> tag) {
        return getBlockHolder().is(tag);
    }

    /** The random seed for a position's model variants. */
    public long getSeed(BlockPos pos) {
        long seed = (long) (pos.getX() * 3129871) ^ (long) pos.getZ() * 116129781L ^ (long) pos.getY();
        seed = seed * seed * 42317861L + seed * 11L;
        return seed >> 16;
    }

    public boolean isAir() {
        return owner.isAirBlock();
    }

    public boolean hasBlockEntity() {
        return owner instanceof EntityBlock;
    }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand,
            BlockHitResult hit) {
        return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    /** The level tells the block that its neighbour at fromPos changed. */
    public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock, BlockPos fromPos, boolean movedByPiston) {
        owner.neighborChanged(this, level, pos, neighborBlock, fromPos, movedByPiston);
    }

    public boolean canSurvive(net.minecraft.world.level.LevelReader level, BlockPos pos) {
        return owner.canSurvive(this, level, pos);
    }

    public BlockState updateShape(net.minecraft.core.Direction direction, BlockState neighborState,
            net.minecraft.world.level.LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return owner.updateShape(this, direction, neighborState, level, pos, neighborPos);
    }

    public boolean isRandomlyTicking() {
        return owner.isRandomlyTicking(this);
    }

    public void randomTick(net.minecraft.server.level.ServerLevel level, BlockPos pos,
            net.minecraft.util.RandomSource random) {
        owner.randomTick(this, level, pos, random);
    }

    public boolean isValidSpawn(BlockGetter level, BlockPos pos, EntityType<?> entityType) {
        return owner.isValidSpawn(this, level, pos, entityType);
    }

    /** Whether one box of the collision shape reaches that side and covers the whole face. */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        // A single box must cover the whole face by itself in this stub. Minecraft instead tests
        // the union of the block's support shape, so a face that several boxes fill together is
        // sturdy there but not here.
        return getCollisionShape(level, pos).toAabbs().stream().anyMatch(box -> switch (face) {
                    case UP -> box.maxY() >= 1;
                    case DOWN -> box.minY() <= 0;
                    case NORTH -> box.minZ() <= 0;
                    case SOUTH -> box.maxZ() >= 1;
                    case WEST -> box.minX() <= 0;
                    case EAST -> box.maxX() >= 1;
                } && (face.getAxis() == Direction.Axis.X || box.minX() <= 0 && box.maxX() >= 1)
                && (face.getAxis() == Direction.Axis.Y || box.minY() <= 0 && box.maxY() >= 1)
                && (face.getAxis() == Direction.Axis.Z || box.minZ() <= 0 && box.maxZ() >= 1));
    }

    public boolean canBeReplaced() {
        return isAir() || owner.canBeReplaced(this);
    }

    /** Whether a block placed from the context may take this one's place. */
    public boolean canBeReplaced(net.minecraft.world.item.context.BlockPlaceContext context) {
        // This stub ignores the placement context, unlike Minecraft, which passes it to the block
        // so that, for example, a slab can be replaced by its second half or a snow layer by more
        // snow.
        return canBeReplaced();
    }

    /** The redstone signal the block gives out, as asked from the given direction. */
    public int getSignal(BlockGetter level, BlockPos pos, Direction direction) {
        return owner.getSignal(this, level, pos, direction);
    }

    public net.minecraft.world.level.material.FluidState getFluidState() {
        return owner.getFluidState(this);
    }

    public void tick(net.minecraft.server.level.ServerLevel level, BlockPos pos, net.minecraft.util.RandomSource random) {
        owner.tick(this, level, pos, random);
    }

    public float getDestroyProgress(Player player, BlockGetter level, BlockPos pos) {
        return owner.getDestroyProgress(this, player, level, pos);
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return getShape(level, pos, CollisionContext.empty());
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return owner.getShape(this, level, pos, context);
    }

    public List<ItemStack> getDrops(LootParams.Builder params) {
        return owner.getDrops(this, params);
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return owner.getCollisionShape(this, level, pos, CollisionContext.empty());
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return owner.getCollisionShape(this, level, pos, context);
    }

    /** Whether an entity inside it suffocates: it blocks movement with a full-cube collision box. */
    public boolean isSuffocating(BlockGetter level, BlockPos pos) {
        // Only the collision shape decides here. In Minecraft a block's properties can override
        // this test; glass, for one, never suffocates despite its full cube.
        VoxelShape shape = getCollisionShape(level, pos);
        return shape.toAabbs().size() == 1 && shape.bounds().equals(new AABB(0, 0, 0, 1, 1, 1));
    }

    /** The block's own reaction, or the default NORMAL (no stand-in block sets another in its properties). */
    public PushReaction getPistonPushReaction() {
        PushReaction reaction = owner.getPistonPushReaction(this);
        return reaction != null ? reaction : PushReaction.NORMAL;
    }

    public float getExplosionResistance(BlockGetter level, BlockPos pos, @Nullable Explosion explosion) {
        return owner.getExplosionResistance(this, level, pos, explosion);
    }

    public boolean isFlammable(BlockGetter level, BlockPos pos, Direction face) {
        return owner.isFlammable(this, level, pos, face);
    }

    public boolean isBed(BlockGetter level, BlockPos pos, @Nullable LivingEntity sleeper) {
        return owner.isBed(this, level, pos, sleeper);
    }

    public void setBedOccupied(Level level, BlockPos pos, LivingEntity sleeper, boolean occupied) {
        owner.setBedOccupied(this, level, pos, sleeper, occupied);
    }

    public Direction getBedDirection(LevelReader level, BlockPos pos) {
        return owner.getBedDirection(this, level, pos);
    }

    public Optional<ServerPlayer.RespawnPosAngle> getRespawnPosition(
            EntityType<?> type, LevelReader level, BlockPos pos,
            float orientation) {
        return owner.getRespawnPosition(this, type, level, pos, orientation);
    }
}
