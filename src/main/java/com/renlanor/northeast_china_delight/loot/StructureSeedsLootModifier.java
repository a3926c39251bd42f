/*
 * Adds a weighted farm seed roll to chest loot when the mod's chest loot setting is on. Once the
 * modifier's conditions pass, NeoForge runs doApply on the loot already generated. doApply hands
 * the chance, the SEEDS table and the limit 2 to ChestLootPools.roll, which adds to that same
 * list, and the list is then returned.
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
 * Structure chests (dungeons, mineshafts, outposts, shipwrecks): with 15% chance 1-2 of one farm seed.
 */
public class StructureSeedsLootModifier extends LootModifier {
    /**
     * codecStart reads only the loot conditions, so the modifier's JSON holds its conditions and
     * nothing else.
     */
    public static final MapCodec<StructureSeedsLootModifier> CODEC = RecordCodecBuilder.mapCodec(instance ->
            codecStart(instance).apply(instance, StructureSeedsLootModifier::new)
    );
    public static final float CHANCE = 0.15F;

    /**
     * The second number of each entry is its weight; the sixteen weights add to 33, so corn seeds
     * hold 3 parts in 33 and bellflower seeds 1.
     */
    static final ChestLootPools.Entry[] SEEDS = {
            entry("corn_seeds", 3), entry("soybean", 3), entry("napa_cabbage_seeds", 2), entry("snow_mustard_seeds", 2),
            entry("cucumber_seeds", 2), entry("green_onion_seeds", 2), entry("green_radish_seeds", 2),
            entry("eggplant_seeds", 2), entry("green_beans_seeds", 2), entry("buckwheat", 2), entry("red_bean", 2),
            entry("peanut", 2), entry("sweet_potato", 2), entry("green_pepper_seeds", 2), entry("red_chili_seeds", 2),
            entry("bellflower_seeds", 1)};

    public StructureSeedsLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // With chest loot off nothing is drawn, so other modifiers see the same random sequence.
        if (!NortheastChinaConfig.isChestLootEnabled()) {
            return generatedLoot;
        }
        // The loot context's own random is used, so these draws advance the same sequence that the
        // rest of the loot generation uses.
        RandomSource random = context.getRandom();
        ChestLootPools.roll(generatedLoot, random, CHANCE, SEEDS, 2);
        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
