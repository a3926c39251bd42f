// Stand-in for NeoForge's CompoundIngredient (NeoForge can't be had here).
package net.neoforged.neoforge.common.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/** Accepts what any of its children accepts. */
public record CompoundIngredient(List<Ingredient> children) implements ICustomIngredient {
    /**
     * With no children this stub builds an ingredient that accepts nothing, unlike NeoForge, which
     * throws.
     */
    public static Ingredient of(Ingredient... children) {
        return children.length == 1 ? children[0] : new CompoundIngredient(List.of(children)).toVanilla();
    }

    @Override
    public boolean test(ItemStack stack) {
        return children.stream().anyMatch(child -> child.test(stack));
    }

    @Override
    public Stream<ItemStack> getItems() {
        return children.stream().flatMap(child -> Arrays.stream(child.getItems()));
    }

    @Override
    public boolean isSimple() {
        return children.stream().noneMatch(Ingredient::isCustom);
    }
}
