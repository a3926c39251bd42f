// Stand-in for NeoForge's ICustomIngredient (NeoForge can't be had here).
package net.neoforged.neoforge.common.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import java.util.stream.Stream;

/** An ingredient rule beyond plain items and tags. */
public interface ICustomIngredient {
    boolean test(ItemStack stack);

    Stream<ItemStack> getItems();

    boolean isSimple();

    default Ingredient toVanilla() {
        return new Ingredient(this);
    }
}
