// Stand-in for NeoForge's DataComponentIngredient (NeoForge can't be had here).
package net.neoforged.neoforge.common.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import java.util.Objects;
import java.util.stream.Stream;

/**
 * Accepts stacks of the template's item whose components match the template's: all of them when
 * strict, only those the template sets when not.
 */
public record DataComponentIngredient(ItemStack template, boolean strict) implements ICustomIngredient {
    public static Ingredient of(boolean strict, ItemStack stack) {
        return new DataComponentIngredient(stack.copyWithCount(1), strict).toVanilla();
    }

    @Override
    public boolean test(ItemStack stack) {
        if (!stack.is(template.getItem())) {
            return false;
        }
        if (strict) {
            return ItemStack.isSameItemSameComponents(stack, template);
        }
        return template.getComponentsPatch().entrySet().stream()
                .allMatch(e -> Objects.equals(stack.get(e.getKey()), e.getValue()));
    }

    @Override
    public Stream<ItemStack> getItems() {
        return Stream.of(template.copy());
    }

    @Override
    public boolean isSimple() {
        return false;
    }
}
