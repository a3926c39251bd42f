/*
 * Builds ALI IOperation objects that add, replace or remove loot items. Every added or replacement
 * item is an ItemNode made by node(). Tables from AliGlmReflection pass through table(), which
 * scales each weight by a roll chance, or through union(), which merges several tables. Both then
 * call add() for each item, and none of these methods keeps state of its own.
 */
package com.renlanor.northeast_china_delight.compat.ali;

import com.yanny.aci.api.NumberExpr;
import com.yanny.aci.tooltip.TooltipBuilder;
import com.yanny.ali.api.IDataNode;
import com.yanny.ali.api.IOperation;
import com.yanny.ali.api.IServerUtils;
import com.yanny.ali.plugin.common.NodeUtils;
import com.yanny.ali.plugin.common.nodes.ItemNode;
import com.yanny.ali.plugin.server.LootCount;
import com.yanny.ali.plugin.server.TooltipUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/**
 * ALI 拆分 IOperation 的构造工具：单物品概率 / 表展开 / 生熟替换 / 过滤移除 / 多池合并。
 * <p>各 GLM 页面最终调用此处的方法生成可注册的算子列表。
 */
final class AliGlmNodes {

    /** min==max 取常量以保持 NodeTree 显示干净。 */
    static NumberExpr count(int min, int max) {
        // Equal bounds give a constant, so count(2, 2) is constant 2 while count(1, 3) is a range
        // from 1 to 3; min > max is not checked.
        return min == max ? NumberExpr.constant(min) : NumberExpr.range(min, max);
    }

    /** ALI 单 itemstack 概率追加。 */
    static IOperation add(IServerUtils utils, List<LootItemCondition> conditions,
                          Item item, float chance, NumberExpr count) {
        // The always-true predicate means the node is added whatever the input loot holds.
        return new IOperation.AddOperation(
                stack -> true,
                node(utils, conditions, new ItemStack(item), chance, count));
    }

    /**
     * 把一张 weighted 表展开为 ALI add 算子，每项概率为 {@code rollChance * weight / total}。
     */
    static List<IOperation> table(IServerUtils utils, List<LootItemCondition> conditions,
                                  AliGlmReflection.Table table, float rollChance, NumberExpr count) {
        List<IOperation> ops = new ArrayList<>();
        int total = table.total();
        // An empty table, or one whose weights sum to zero, yields no operations, which also
        // avoids dividing by zero.
        if (total <= 0) return ops;
        for (AliGlmReflection.Entry entry : table.entries()) {
            // The multiplication runs before the division, in float, so rollChance 0.15 with
            // weight 3 of total 14 gives 0.45 / 14 ≈ 0.032.
            ops.add(add(utils, conditions, entry.item(), rollChance * entry.weight() / total, count));
        }
        return ops;
    }

    /**
     * 把多张表合并：同 item 取加权概率的**较大值**，输出的 IOperation 列表去重。
     */
    static List<IOperation> union(IServerUtils utils, List<LootItemCondition> conditions,
                                  List<AliGlmReflection.Table> tables, NumberExpr count) {
        // LinkedHashMap keeps items in first-seen order, so the output follows the order of the
        // tables and their entries.
        Map<Item, Float> acc = new LinkedHashMap<>();
        for (AliGlmReflection.Table table : tables) {
            int total = table.total();
            if (total <= 0) continue;
            for (AliGlmReflection.Entry entry : table.entries()) {
                // No roll chance applies here; the cast avoids integer division, so weight 2 of
                // total 5 gives 0.4 rather than 0.
                float scaled = (float) entry.weight() / total;
                // An item found in two tables at 0.4 and 0.25 keeps 0.4; chances are not summed.
                acc.merge(entry.item(), scaled, Math::max);
            }
        }
        List<IOperation> ops = new ArrayList<>();
        acc.forEach((item, chance) -> ops.add(add(utils, conditions, item, chance, count)));
        return ops;
    }

    /**
     * 生熟替换：用 ReplaceOperation 把输入中的 {@code raw} 替换为按概率生成的 {@code cooked} 节点。
     */
    static IOperation replace(IServerUtils utils, List<LootItemCondition> conditions,
                              Item raw, Item cooked, float chance, NumberExpr count) {
        // Matches stacks of the raw item and swaps each for a single cooked node, ignoring the
        // source stack.
        return new IOperation.ReplaceOperation(
                stack -> stack.is(raw),
                source -> List.of(node(utils, conditions, new ItemStack(cooked), chance, count)));
    }

    /** 移除匹配 {@code predicate} 的物品。 */
    static IOperation remove(Predicate<ItemStack> predicate) {
        return new IOperation.RemoveOperation(predicate, source -> null);
    }

    /** 复用 ALI builtin ItemNode 的 tooltip 生成逻辑，再单独指定 count 范围。 */
    static IDataNode node(IServerUtils utils, List<LootItemCondition> conditions,
                          ItemStack item, float chance, NumberExpr count) {
        // The same chance feeds both the tooltip's chance line and the ItemNode itself, so what is
        // shown matches the node.
        LootCount chanceCount = NodeUtils.getChance(utils, conditions, chance);
        TooltipBuilder tooltip = TooltipUtils.getTooltip(utils, 0, chanceCount,
                LootCount.of(count),
                NodeUtils.getCountLimit(item), List.of(), conditions);
        return new ItemNode(chance, count, item, tooltip.build(), List.of(), conditions);
    }

    private AliGlmNodes() {
    }
}
