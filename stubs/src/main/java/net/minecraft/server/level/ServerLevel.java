// Stand-in for Minecraft's ServerLevel (the game can't be had here).
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.block.state.BlockState;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

import java.util.List;

/** The server's world; the stand-in host ticks it for the game tests. */
public class ServerLevel extends Level implements net.minecraft.world.level.WorldGenLevel {
    private final MinecraftServer server;
    private final net.minecraft.world.level.GameRules gameRules = new net.minecraft.world.level.GameRules();
    private int randValue = RandomSource.create().nextInt();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
        server.addLevel(this);
        updateSkyBrightness();
    }

    /** Sets the time of day; the sky follows on the next tick (or updateSkyBrightness). */
    public void setDayTime(long time) {
        this.dayTime = time;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public RecipeManager getRecipeManager() {
        return server.getRecipeManager();
    }

    /** Sends particles to each player of the level within 32 blocks; returns to how many. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double xDist,
            double yDist, double zDist, double speed) {
        int sent = 0;
        for (Entity entity : entities) {
            if (entity instanceof ServerPlayer && entity.position().distanceToSqr(new Vec3(x, y, z)) < 32 * 32) {
                sent++;
            }
        }
        return sent;
    }

    /** One game tick: the scheduled block ticks that are due run, then the entities in the level tick. */
    public void tick() {
        gameTime++;
        blockTicks.tick(gameTime, (pos, block) -> {
            net.minecraft.world.level.block.state.BlockState state = getBlockState(pos);
            if (state.is(block)) {
                state.tick(this, pos, random);
            }
        });
        // A game-test server keeps the daylight cycle off: the time of day moves only when set.
        updateSkyBrightness();
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        entities.removeIf(Entity::isRemoved);
        tickBlockEntities();
    }

    /** The weather: the stand-in level never rains. */
    public boolean isRaining() {
        return false;
    }

    public net.minecraft.world.level.GameRules getGameRules() {
        return gameRules;
    }

    /** A random position in the box {@code (x, y, z) + [0, mask]}, from the level's own cheap generator. */
    public BlockPos getBlockRandomPos(int x, int y, int z, int mask) {
        randValue = randValue * 3 + 1013904223;
        int i = randValue >> 2;
        return new BlockPos(x + (i & mask), y + (i >> 16 & mask), z + (i >> 8 & mask));
    }

    /** The position just above the highest block of the column that stops movement (leaves skipped if asked). */
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        for (int y = getMaxBuildHeight() - 1; y >= -64; y--) {
            BlockState state = getBlockState(new BlockPos(pos.getX(), y, pos.getZ()));
            boolean skipped = state.isAir() || type == Heightmap.Types.MOTION_BLOCKING_NO_LEAVES
                    && state.getBlock() instanceof net.minecraft.world.level.block.LeavesBlock;
            if (!skipped) {
                return new BlockPos(pos.getX(), y + 1, pos.getZ());
            }
        }
        return new BlockPos(pos.getX(), -64, pos.getZ());
    }

    /** The whole stand-in level is loaded. */
    public boolean isAreaLoaded(BlockPos center, int range) {
        return true;
    }

    /** The stand-in has no light engine: the sky is fully lit and no block gives light. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY ? 15 : 0;
    }

    /**
     * One chunk's share of a game tick: the game's weather and random block ticks. The stand-in level has
     * neither (crops are ticked by the tests that grow them), so the host does not call it; mixins hook in here.
     */
    public void tickChunk(LevelChunk chunk, int randomTickSpeed) {
    }

    public List<ServerPlayer> players() {
        return entities.stream().filter(e -> e instanceof ServerPlayer && !e.isRemoved())
                .map(e -> (ServerPlayer) e).toList();
    }
}
