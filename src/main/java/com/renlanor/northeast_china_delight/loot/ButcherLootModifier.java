/*
 * Adds butcher loot on top of what the table already generated, using two independent rolls from
 * the loot context's random source: first a chance at raw pork, then a chance at a dish. Each roll
 * draws its chance, entry and count in a fixed order, and items the chest config forbids are
 * dropped only after drawing.
 */
package com.renlanor.northeast_china_delight.loot;

import com.renlanor.northeast_china_delight.NortheastChinaConfig;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

import static com.renlanor.northeast_china_delight.loot.ChestLootPools.entry;

/**
 * Village butcher chests: with 18% chance 1-2 raw pork cuts, with 10% chance one butcher dish.
 */
public class ButcherLootModifier extends LootModifier {
    /**
     * Holds only the loot conditions; the modifier has no other settings.
     */
    public static final MapCodec<ButcherLootModifier> CODEC = RecordCodecBuilder.mapCodec(instance ->
            codecStart(instance).apply(instance, ButcherLootModifier::new)
    );
    public static final float RAW_CHANCE = 0.18F;
    public static final float DISH_CHANCE = 0.10F;

    /**
     * Weights total 16, so ribs come up in 4 of every 16 raw draws.
     */
    static final ChestLootPools.Entry[] RAW = {
            entry("pork_ribs", 4), entry("pork_intestine", 3), entry("pork_hock", 3), entry("pig_blood", 2),
            entry("pig_liver", 2), entry("oil_edge", 2)};
    /**
     * Weights total 14, so the smoked platter is 1 in 14 dish draws.
     */
    static final ChestLootPools.Entry[] DISH = {
            entry("blood_sausage", 3), entry("red_sausage", 3), entry("rice_sausage", 3),
            entry("braised_pork_ribs", 2), entry("old_style_crispy_pork", 2), entry("smoked_meat_platter", 1)};

    public ButcherLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // With chest loot off nothing is drawn, so other modifiers see the same random sequence.
        if (!NortheastChinaConfig.isChestLootEnabled()) {
            return generatedLoot;
        }
        RandomSource random = context.getRandom();
        // Max count 2 gives 1 + nextInt(2), so one or two cuts.
        ChestLootPools.roll(generatedLoot, random, RAW_CHANCE, RAW, 2);
        // Max count 1 skips the count draw, so a dish is always a single item.
        ChestLootPools.roll(generatedLoot, random, DISH_CHANCE, DISH, 1);
        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
