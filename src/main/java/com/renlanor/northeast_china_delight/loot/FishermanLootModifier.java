/*
 * Appends seafood to chest loot through the shared ChestLootPools rolls, raw seafood before a
 * dish, each with its own chance drawn from the context's random source. Nothing is drawn when
 * chest loot is disabled, and a drawn item the config forbids is simply not added.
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
 * Village fisher chests: with 18% chance 1-2 raw seafood, with 10% chance one seafood dish.
 */
public class FishermanLootModifier extends LootModifier {
    public static final MapCodec<FishermanLootModifier> CODEC = RecordCodecBuilder.mapCodec(instance ->
            codecStart(instance).apply(instance, FishermanLootModifier::new)
    );
    /**
     * Chances are compared against nextFloat, so 0.18 means a hit when the float is below 0.18.
     */
    public static final float RAW_CHANCE = 0.18F;
    public static final float DISH_CHANCE = 0.10F;

    /**
     * Weights total 13: shrimp wins 4 of 13 raw draws, sea cucumber 1.
     */
    static final ChestLootPools.Entry[] RAW = {
            entry("shrimp", 4), entry("hairtail", 3), entry("oyster", 3), entry("salted_fish", 2),
            entry("sea_cucumber", 1)};
    /**
     * Weights total 9, so each of the two stews is 1 in 9 dish draws.
     */
    static final ChestLootPools.Entry[] DISH = {
            entry("salted_fish_flatbread", 3), entry("braised_hairtail", 2), entry("dry_fried_hairtail", 2),
            entry("sauerkraut_seafood_stew_bowl", 1), entry("braised_sea_cucumber_scallion", 1)};

    public FishermanLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // With chest loot off nothing is drawn, so other modifiers see the same random sequence.
        if (!NortheastChinaConfig.isChestLootEnabled()) {
            return generatedLoot;
        }
        RandomSource random = context.getRandom();
        // A hit gives 1 + nextInt(2) items, one or two.
        ChestLootPools.roll(generatedLoot, random, RAW_CHANCE, RAW, 2);
        // Runs after the raw roll whatever its outcome; with a count of one no count is drawn.
        ChestLootPools.roll(generatedLoot, random, DISH_CHANCE, DISH, 1);
        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
