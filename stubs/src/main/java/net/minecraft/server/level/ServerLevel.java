// Stand-in for Minecraft's ServerLevel (the game can't be had here).
package net.minecraft.server.level;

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

    /** One game tick: the scheduled block ticks that are due run, then the entities in the level tick. */
    public void tick() {
        gameTime++;
        blockTicks.tick(gameTime, (pos, block) -> {
            net.minecraft.world.level.block.state.BlockState state = getBlockState(pos);
            if (state.is(block)) {
                state.tick(this, pos, random);
            }
        });
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        entities.removeIf(Entity::isRemoved);
    }
}
