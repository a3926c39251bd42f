/*
 * Walks a list of decoded vat recipes once and collects a readable message for each rule a recipe
 * breaks, returning them instead of throwing. Checks on ids, duration and liquid flow always run.
 * The JEI pass, when asked for, first needs every input slot to accept some item, and only then
 * checks each page state for a product.
 */
package com.renlanor.northeast_china_delight.crafting;

import com.renlanor.northeast_china_delight.compat.jei.VatJeiRecipe;
import com.renlanor.northeast_china_delight.compat.jei.VatJeiRecipes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 大缸配方自检：找出能解码却玩不通的配方（重复 ID、没有时长、液体去向矛盾），
 * 可选地连 JEI 页面一起检查（有料可放、每档都有产物）。只报告，不拦截。
 */
public final class VatRecipeValidator {
    private VatRecipeValidator() {}

    /**
     * An empty list gives no problems; messages come out in the order the recipes were given.
     */
    public static List<String> check(List<VatRecipe> recipes, boolean includeJei) {
        List<String> problems = new ArrayList<>();
        Set<String> ids = new HashSet<>();
        for (VatRecipe recipe : recipes) {
            String id = recipe.id();
            // The set fills as recipes go by, so three recipes sharing one id give two messages,
            // both naming that id.
            if (!ids.add(id)) problems.add(id + "：配方 ID 重复");
            if (recipe.seconds() <= 0) problems.add(id + "：发酵时长必须大于 0 秒");
            VatRecipe.Liquid liquid = recipe.liquid();
            // Here && binds before ||, so the message needs no product and either a required input
            // fluid or some water that must be drained.
            if (liquid.product() == null && (liquid.inputAfter() == VatRecipe.LiquidAfter.DRAIN_REQUIRED
                    && liquid.requiresInputFluid() || liquid.waterAfter() == VatRecipe.LiquidAfter.DRAIN_REQUIRED
                    && liquid.waterMax() > 0)) {
                problems.add(id + "：DRAIN_REQUIRED 的液体没有可抽出的产物");
            }
            if (liquid.requiresInputFluid() && liquid.inputAfter() == VatRecipe.LiquidAfter.KEEP
                    && liquid.product() != null && !liquid.product().isSame(liquid.inputFluid())) {
                problems.add(id + "：保留的输入液和产物液不同，一缸装不下两种液体");
            }
            if (!includeJei) continue;
            if (!VatJeiRecipes.hasRequiredInputs(recipe)) {
                problems.add(id + "：有投料格找不到任何可放的物品");
                // Skips the page checks, since those pages need the missing inputs.
                continue;
            }
            for (VatJeiRecipe page : VatJeiRecipes.pagesFor(recipe)) {
                for (VatJeiRecipe.State state : page.states()) {
                    if (!state.hasResultItem() && !state.hasResultFluid()) {
                        problems.add(page.id() + "：这一档什么都不产出");
                    }
                }
            }
        }
        return problems;
    }
}
