// Stand-in for JEI's IRecipeCatalystLookup (Just Enough Items can't be had here).
package mezz.jei.api.recipe;

import net.minecraft.world.item.ItemStack;

import java.util.stream.Stream;

public interface IRecipeCatalystLookup {
    Stream<ItemStack> getItemStack();
}
