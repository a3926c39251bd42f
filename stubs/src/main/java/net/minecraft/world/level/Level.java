// Stand-in for Minecraft's Level (the game can't be had here): stores blocks, block entities and entities.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

/** A world: its blocks, block entities, entities and time. */
public abstract class Level implements LevelAccessor {
    public final RandomSource random = RandomSource.create();
    public final boolean isClientSide;
    protected long gameTime;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    @Nullable
    private DamageSources damageSources;
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    protected long dayTime;
    private int skyDarken;
    /** Biomes by 4x4x4 cell (block coordinates shifted right by 2); unset cells are plains. */
    private final Map<BlockPos, Holder<Biome>> biomeCells = new HashMap<>();
    protected final net.minecraft.world.ticks.LevelTicks<net.minecraft.world.level.block.Block> blockTicks =
            new net.minecraft.world.ticks.LevelTicks<>();

    private static final net.minecraft.core.Direction[] NEIGHBOUR_UPDATE_ORDER = {net.minecraft.core.Direction.WEST,
            net.minecraft.core.Direction.EAST, net.minecraft.core.Direction.DOWN, net.minecraft.core.Direction.UP,
            net.minecraft.core.Direction.NORTH, net.minecraft.core.Direction.SOUTH};

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public RandomSource getRandom() {
        return random;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILT_IN;
    }

    public abstract RecipeManager getRecipeManager();

    @Nullable
    public MinecraftServer getServer() {
        return null;
    }

    /** Face brightness: full on top, dimmer on the sides and bottom (an overworld-like level). */
    public float getShade(net.minecraft.core.Direction direction, boolean shade) {
        if (!shade) {
            return 1.0F;
        }
        return switch (direction) {
            case DOWN -> 0.5F;
            case UP -> 1.0F;
            case NORTH, SOUTH -> 0.8F;
            case WEST, EAST -> 0.6F;
        };
    }

    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    public DimensionType dimensionType() {
        return DimensionType.OVERWORLD;
    }

    public long getDayTime() {
        return dayTime;
    }

    public boolean isDay() {
        return !dimensionType().hasFixedTime() && skyDarken < 4;
    }

    /** Recomputes how dark the sky is from the time of day (no rain or thunder in the stand-in). */
    public void updateSkyBrightness() {
        double sun = 0.5 + 2.0 * Math.max(-0.2, Math.min(0.2, Math.cos(dimensionType().timeOfDay(dayTime) * Math.PI * 2)));
        skyDarken = (int) ((1.0 - sun) * 11.0);
    }

    /** Sets the biome of one 4x4x4 cell, given in cell coordinates (what the game keeps in its chunks). */
    public void setBiomeCell(BlockPos cell, Holder<Biome> biome) {
        biomeCells.put(cell.immutable(), biome);
    }

    /** Runs the ticker each block entity's block hands out for its current state, as loaded chunks do. */
    protected void tickBlockEntities() {
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            BlockState state = getBlockState(blockEntity.getBlockPos());
            if (!blockEntity.isRemoved() && state.getBlock() instanceof EntityBlock entityBlock) {
                tick(entityBlock.getTicker(this, state, blockEntity.getType()), blockEntity, state);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tick(@Nullable BlockEntityTicker<T> ticker, BlockEntity blockEntity,
            BlockState state) {
        if (ticker != null) {
            ticker.tick(this, blockEntity.getBlockPos(), state, (T) blockEntity);
        }
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    /**
     * Places a state; a changed block is told it was removed, and a new entity block gets its block entity. With
     * flag 1 the six neighbours are told (neighborChanged), then, unless flag 16, they re-check their shapes.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) {
            return false;
        }
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        if (old.getBlock() != state.getBlock()) {
            old.getBlock().onRemoveFromLevel(old, this, pos, state);
        }
        BlockEntity existing = blockEntities.get(pos);
        if (existing != null) {
            existing.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.newBlockEntity(pos, state);
            if (created != null) {
                setBlockEntity(created);
            }
        }
        if (old.getBlock() != state.getBlock()) {
            state.getBlock().onPlaceInLevel(state, this, pos, old);
        }
        if ((flags & 1) != 0) {
            for (net.minecraft.core.Direction direction : NEIGHBOUR_UPDATE_ORDER) {
                BlockPos neighbourPos = pos.relative(direction);
                getBlockState(neighbourPos).handleNeighborChanged(this, neighbourPos, old.getBlock(), pos, false);
            }
        }
        if ((flags & 16) == 0) {
            updateNeighbourShapes(pos, state, flags);
        }
        return true;
    }

    /** Each neighbour re-checks its shape against the changed block; one that can no longer stay breaks. */
    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags) {
        for (net.minecraft.core.Direction direction : net.minecraft.core.Direction.values()) {
            BlockPos neighbourPos = pos.relative(direction);
            BlockState neighbour = getBlockState(neighbourPos);
            BlockState updated = neighbour.updateShape(direction.getOpposite(), state, this, neighbourPos, pos);
            if (updated != neighbour) {
                if (updated.isAir()) {
                    destroyBlock(neighbourPos, (flags & 32) == 0);
                } else {
                    setBlock(neighbourPos, updated, flags & ~32);
                }
            }
        }
    }

    /** Breaks the block, dropping what its loot table gives when {@code dropBlock} is set. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        if (dropBlock) {
            net.minecraft.world.level.block.Block.dropResources(state, this, pos);
        }
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** The stand-in's world is plains wherever no other biome was filled in (setBiomeCell). */
    @Override
    public net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> getBiome(BlockPos pos) {
        Holder<Biome> filled = biomeCells.get(new BlockPos(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2));
        return filled != null ? filled : registryAccess().registryOrThrow(net.minecraft.core.registries.Registries.BIOME)
                .getHolder(net.minecraft.world.level.biome.Biomes.PLAINS).orElseThrow();
    }

    @Override
    public int getMaxBuildHeight() {
        return 320;
    }

    /** Whether any of the six neighbours sends a redstone signal into the block. */
    public boolean hasNeighborSignal(BlockPos pos) {
        for (net.minecraft.core.Direction direction : net.minecraft.core.Direction.values()) {
            BlockPos from = pos.relative(direction);
            if (getBlockState(from).getSignal(this, from, direction) > 0) {
                return true;
            }
        }
        return false;
    }

    /** Effects such as break particles go to clients; the stand-in has none. */
    public void levelEvent(@Nullable Player player, int type, BlockPos pos, int data) {
    }

    /** The overworld's sea level. */
    public int getSeaLevel() {
        return 63;
    }

    /** Whether the player may change the block; the stand-in has no spawn protection. */
    public boolean mayInteract(Player player, BlockPos pos) {
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public void scheduleTick(BlockPos pos, net.minecraft.world.level.block.Block block, int delay) {
        blockTicks.schedule(pos, block, gameTime + delay);
    }

    public net.minecraft.world.ticks.LevelTicks<net.minecraft.world.level.block.Block> getBlockTicks() {
        return blockTicks;
    }


    @Nullable
    public <T, C> T getCapability(net.neoforged.neoforge.capabilities.BlockCapability<T, C> capability, BlockPos pos,
            @Nullable C context) {
        return capability.getCapability(this, pos, null, null, context);
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) {
            removed.setRemoved();
        }
    }

    /** The client would redraw the block; the stand-in has no client view. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Sounds are heard on clients only; the stand-in has none. */
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume,
            float pitch) {
    }

    /** Sounds are heard on clients only; the stand-in has none. */
    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
    }

    /** Sends an entity event to the clients; the stand-in's client shares the server's entity, which handles it. */
    public void broadcastEntityEvent(Entity entity, byte state) {
        entity.handleEntityEvent(state);
    }

    public DamageSources damageSources() {
        if (damageSources == null) {
            damageSources = new DamageSources(registryAccess());
        }
        return damageSources;
    }

    /** Listeners such as sculk sensors hear game events; the stand-in has none. */
    public void gameEvent(@Nullable Entity entity, Holder<GameEvent> event, BlockPos pos) {
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && area.contains(entity.getX(), entity.getY(), entity.getZ())
                    && filter.test(type.cast(entity))) {
                out.add(type.cast(entity));
            }
        }
        return out;
    }

    /** Particles are drawn on clients only; the stand-in has none. */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xd, double yd, double zd) {
    }

    /** Sounds are heard on clients only; the stand-in has none. */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
            float pitch, boolean distanceDelay) {
    }

    /** Comparators would read the block again; the stand-in has none. */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {
    }

}
