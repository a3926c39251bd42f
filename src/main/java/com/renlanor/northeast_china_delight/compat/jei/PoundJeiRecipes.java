/*
 * Builds JEI page data from the pounding recipes held by a RecipeManager, one PoundJeiRecipe per
 * recipe. Input and tool stacks are copied, result weights are summed per pool in a first pass,
 * and each output is then built with its pool total in a second pass. The returned list and its
 * input and output lists are unmodifiable.
 */
package com.renlanor.northeast_china_delight.compat.jei;

import com.renlanor.northeast_china_delight.crafting.PoundingRecipes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;

/** 捣煮配方适配器：把 mortar 配方转换为 JEI 页面数据。 */
public final class PoundJeiRecipes {
    private PoundJeiRecipes() {
    }

    public static List<PoundJeiRecipe> all(RecipeManager manager) {
        List<PoundJeiRecipe> out = new ArrayList<>();
        for (PoundingRecipes.Recipe recipe : PoundingRecipes.all(manager)) {
            List<PoundJeiRecipe.Input> inputs = new ArrayList<>();
            for (PoundingRecipes.Input input : recipe.inputs()) {
                // Ingredient stacks are copied before their count is set, so the change never
                // touches the ingredient's own stacks.
                List<ItemStack> items = Arrays.stream(input.ingredient().getItems())
                        .map(ItemStack::copy)
                        .peek(stack -> stack.setCount(input.count()))
                        .toList();
                inputs.add(new PoundJeiRecipe.Input(items, input.count()));
            }
            List<ItemStack> tool = Arrays.stream(recipe.tool().getItems()).map(ItemStack::copy).toList();
            List<PoundJeiRecipe.Output> outputs = new ArrayList<>();
            // 同池条目共享一个总权重，用来在 JEI 展示权重百分比。
            Map<String, Integer> poolWeights = new HashMap<>();
            // This pass must finish before outputs are built: pool "a" with weights 3 and 1 totals
            // 4, giving both entries 4.
            for (PoundingRecipes.Result result : recipe.results()) {
                if (result.pooled()) {
                    poolWeights.merge(result.pool(), result.weight(), Integer::sum);
                }
            }
            for (PoundingRecipes.Result result : recipe.results()) {
                // Displayed count example: maxCount 80 with stack limit 64 shows 64; maxCount 3
                // shows 3.
                ItemStack stack = result.stack().copy();
                // 展示上用最大数量（不超过堆叠上限），概率和范围另行文字提示。
                stack.setCount(Math.min(result.maxCount(), Math.max(1, stack.getMaxStackSize())));
                outputs.add(new PoundJeiRecipe.Output(stack, result.minCount(), result.maxCount(), result.chance(),
                        result.byproduct(), result.pool(), result.weight(),
                        result.pooled() ? poolWeights.getOrDefault(result.pool(), result.weight()) : 0,
                        result.poolChance()));
            }
            // The result container is copied when present, and only the recipe's first liquid is
            // kept.
            out.add(new PoundJeiRecipe(recipe.id(), List.copyOf(inputs), tool,
                    recipe.poundTimes(), recipe.chargeThreshold(), List.copyOf(outputs),
                    recipe.stageModels(), recipe.stageModelMode(),
                    recipe.resultContainer() == null ? null : recipe.resultContainer().copy(),
                    recipe.resultMb(), recipe.firstLiquid()));
        }
        return List.copyOf(out);
    }
}
