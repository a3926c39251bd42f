// Stand-in for JEI's IIngredientAcceptor (Just Enough Items can't be had here).
package mezz.jei.api.gui.builder;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

import java.util.List;

/** Takes the ingredients of a slot. */
public interface IIngredientAcceptor<THIS extends IIngredientAcceptor<THIS>> {
    THIS addItemStacks(List<ItemStack> itemStacks);

    THIS addItemStack(ItemStack itemStack);

    THIS addFluidStack(Fluid fluid, long amount);
}
