// Stand-in for JEI's IJeiRuntime (Just Enough Items can't be had here).
package mezz.jei.api.runtime;

import mezz.jei.api.recipe.IRecipeManager;

/** JEI while it runs. */
public interface IJeiRuntime {
    IRecipeManager getRecipeManager();
}
