// Stand-in for Minecraft's ServerLevel (the game can't be had here).
package net.minecraft.server.level;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

/** The server's world; the stand-in host ticks it for the game tests. */
public class ServerLevel extends Level {
    private final RecipeManager recipeManager;

    public ServerLevel(RecipeManager recipeManager) {
        super(false);
        this.recipeManager = recipeManager;
    }

    @Override
    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    /** One game tick. */
    public void tick() {
        gameTime++;
    }
}
