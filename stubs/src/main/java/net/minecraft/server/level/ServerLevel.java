// Stand-in for Minecraft's ServerLevel (the game can't be had here).
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

import java.util.List;

/** The server's world; the stand-in host ticks it for the game tests. */
public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public RecipeManager getRecipeManager() {
        return server.getRecipeManager();
    }

    /** One game tick: the entities in the level tick. */
    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        entities.removeIf(Entity::isRemoved);
    }

    /** Sends particles to every player in the level, who draw them; returns how many it was sent to. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double xOffset,
            double yOffset, double zOffset, double speed) {
        return (int) entities.stream().filter(e -> e instanceof ServerPlayer && !e.isRemoved()).count();
    }
}
