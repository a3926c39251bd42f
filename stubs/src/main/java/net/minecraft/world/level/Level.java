// Stand-in for Minecraft's Level (the game can't be had here).
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.crafting.RecipeManager;

/** A world: its time, its random source, and what the server has loaded for it. */
public abstract class Level {
    public final RandomSource random = RandomSource.create();
    private final boolean isClientSide;
    protected long gameTime;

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
}
