package com.renlanor.northeast_china_delight.loot;

import com.renlanor.northeast_china_delight.NortheastChinaConfig;
import com.renlanor.northeast_china_delight.util.DdIds;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Weighted item tables shared by the loot modifiers. The tables themselves are static arrays in each
 * modifier class, where the ALI plugin reads them by field name.
 */
public final class ChestLootPools {
    private ChestLootPools() {
    }

    /** One weighted table entry; the item is looked up by id only when loot is rolled. */
    public record Entry(Supplier<Item> item, int weight) {
    }

    static Entry entry(String path, int weight) {
        return new Entry(() -> BuiltInRegistries.ITEM.get(DdIds.of("northeast_china_delight", path)), weight);
    }

    /** Index of one entry, drawn by weight with a single random int. */
    static int pickIndex(Entry[] table, RandomSource random) {
        int total = 0;
        for (Entry entry : table) {
            total += entry.weight();
        }
        int roll = random.nextInt(total);
        for (int i = 0; i < table.length; i++) {
            roll -= table[i].weight();
            if (roll < 0) {
                return i;
            }
        }
        return table.length - 1;
    }

    /**
     * With {@code chance}, draws one item of the table, 1 to {@code maxCount} of it. The draws happen
     * whatever the allow list says, so the config never shifts later rolls; a stack the chest config does
     * not allow is then left out.
     */
    static void roll(List<ItemStack> loot, RandomSource random, float chance, Entry[] table, int maxCount) {
        if (random.nextFloat() < chance) {
            Item item = table[pickIndex(table, random)].item().get();
            addAllowed(loot, item, maxCount > 1 ? 1 + random.nextInt(maxCount) : 1);
        }
    }

    static void addAllowed(List<ItemStack> loot, Item item, int count) {
        if (NortheastChinaConfig.isChestLootItemAllowed(BuiltInRegistries.ITEM.getKey(item))) {
            loot.add(new ItemStack(item, count));
        }
    }
}
