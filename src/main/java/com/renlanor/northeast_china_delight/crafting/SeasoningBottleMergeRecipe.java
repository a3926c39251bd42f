/*
 * matches, assemble and getRemainingItems each copy the grid into a list and call bottleSlots, so
 * they agree on which cells hold the bottles. The first bottle cell becomes the result and every
 * later bottle cell gets a leftover, and the result and leftovers are all built from the first
 * bottle's item.
 */
package com.renlanor.northeast_china_delight.crafting;

import com.renlanor.northeast_china_delight.item.SeasoningBottleItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * 调味瓶合并：两个或更多同种、未满的调味瓶合成一瓶（最多 250mb），
 * 多出的 mb 依次装回其余瓶中，装不到的返还玻璃瓶。
 */
public class SeasoningBottleMergeRecipe extends CustomRecipe {
    public SeasoningBottleMergeRecipe(CraftingBookCategory category) { super(category); }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return bottleSlots(stacks(input)) != null;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        List<ItemStack> stacks = stacks(input);
        List<Integer> slots = bottleSlots(stacks);
        if (slots == null) return ItemStack.EMPTY;
        // The result's fill is the total mb of all the bottles, capped at CAPACITY_MB.
        return bottleWith(stacks.get(slots.get(0)), Math.min(SeasoningBottleItem.CAPACITY_MB, totalMb(stacks, slots)));
    }

    @Override
    public NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
        List<ItemStack> stacks = stacks(input);
        NonNullList<ItemStack> remaining = NonNullList.withSize(stacks.size(), ItemStack.EMPTY);
        List<Integer> slots = bottleSlots(stacks);
        if (slots == null) return remaining;
        // Only the mb above one full bottle is handed out, to the bottle cells after the first in
        // grid order, up to CAPACITY_MB each. With capacity C, three bottles totalling 1.5C give a
        // full result, a half-filled second bottle and a glass bottle in the third cell.
        int leftover = Math.max(0, totalMb(stacks, slots) - SeasoningBottleItem.CAPACITY_MB);
        for (int i = 1; i < slots.size(); i++) {
            int mb = Math.min(leftover, SeasoningBottleItem.CAPACITY_MB);
            leftover -= mb;
            remaining.set(slots.get(i), mb > 0 ? bottleWith(stacks.get(slots.get(0)), mb) : new ItemStack(Items.GLASS_BOTTLE));
        }
        return remaining;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // A merge needs at least two bottles, so the grid needs at least two cells.
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModCraftingRecipes.SEASONING_BOTTLE_MERGE.get();
    }

    private static List<ItemStack> stacks(CraftingInput input) {
        List<ItemStack> stacks = new ArrayList<>(input.size());
        for (int slot = 0; slot < input.size(); slot++) stacks.add(input.getItem(slot));
        return stacks;
    }

    /** 网格中非空格须全是同种、数量为 1 且未满的调味瓶，且至少 2 个；否则返回 null。 */
    @Nullable
    private static List<Integer> bottleSlots(List<ItemStack> stacks) {
        List<Integer> slots = new ArrayList<>();
        ItemStack first = null;
        for (int slot = 0; slot < stacks.size(); slot++) {
            ItemStack stack = stacks.get(slot);
            if (stack.isEmpty()) continue;
            if (!SeasoningBottleItem.isBottle(stack) || stack.getCount() != 1 || SeasoningBottleItem.isFull(stack)) return null;
            if (first == null) first = stack;
            else if (!stack.is(first.getItem())) return null;
            slots.add(slot);
        }
        return slots.size() >= 2 ? slots : null;
    }

    private static int totalMb(List<ItemStack> stacks, List<Integer> slots) {
        int total = 0;
        // Adds up remainingMb for each bottle cell.
        for (int slot : slots) total += SeasoningBottleItem.remainingMb(stacks.get(slot));
        return total;
    }

    /**
     * Fill is stored as damage, with damage equal to CAPACITY_MB minus mb, so mb equal to
     * CAPACITY_MB gives damage 0.
     */
    private static ItemStack bottleWith(ItemStack kind, int mb) {
        ItemStack bottle = new ItemStack(kind.getItem());
        bottle.setDamageValue(SeasoningBottleItem.CAPACITY_MB - mb);
        return bottle;
    }
}
