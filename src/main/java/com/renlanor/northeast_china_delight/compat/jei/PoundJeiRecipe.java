/*
 * Flattened, immutable data for one pounding recipe on a JEI page. Input pairs alternative stacks
 * with their required count; Output adds a count range, chance, byproduct flag and optional
 * weighted-pool data.
 */
package com.renlanor.northeast_china_delight.compat.jei;

import com.renlanor.northeast_china_delight.crafting.PoundingRecipes;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** 捣煮配方在 JEI 中展示所需的扁平数据。 */
public record PoundJeiRecipe(ResourceLocation id, List<Input> inputs, List<ItemStack> tool,
                             int poundTimes, float chargeThreshold, List<Output> outputs,
                             List<ResourceLocation> stageModels, PoundingRecipes.StageModelMode stageModelMode,
                             @Nullable ItemStack resultContainer, int resultMb,
                             @Nullable PoundingRecipes.Liquid liquid) {
    public record Input(List<ItemStack> items, int count) {
    }

    /**
     * poolTotalWeight is the summed weight of every entry in the same pool, so weight /
     * poolTotalWeight gives this entry's share; it is 0 when pool is null.
     */
    public record Output(ItemStack stack, int minCount, int maxCount, float chance, boolean byproduct,
                         @Nullable String pool, int weight, int poolTotalWeight, float poolChance) {
        public boolean pooled() {
            return pool != null;
        }

        @Nullable
        public String pool() {
            return pool;
        }
    }
}
