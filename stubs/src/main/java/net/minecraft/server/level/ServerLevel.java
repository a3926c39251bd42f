// Stand-in for Minecraft's ServerLevel (the game can't be had here).
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.block.state.BlockState;

import java.util.List;

/** The server's world; the stand-in host ticks it for the game tests. */
public class ServerLevel extends Level implements net.minecraft.world.level.WorldGenLevel {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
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

    public List<ServerPlayer> players() {
        return entities.stream().filter(e -> e instanceof ServerPlayer && !e.isRemoved())
                .map(e -> (ServerPlayer) e).toList();
    }
}
