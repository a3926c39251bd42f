/*
 * Adds village chest extras in two independent rolls on the loot context's random. The first is a
 * seed roll from a table picked by the loot table's path. The second is a processed-food roll that
 * happens whatever the first one gave. Both rolls are skipped when chest loot is turned off in the
 * config.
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
 * Village house chests: with 55% chance 1-2 of a seed suited to the village climate (temperate unless the
 * table is a snowy/taiga or desert/savanna house), and with 15% chance in all one processed extra.
 */
public class VillageSeedsLootModifier extends LootModifier {
    public static final MapCodec<VillageSeedsLootModifier> CODEC = RecordCodecBuilder.mapCodec(instance ->
            codecStart(instance).apply(instance, VillageSeedsLootModifier::new)
    );
    public static final float SEEDS_CHANCE = 0.55F;
    public static final float PROCESSED_CHANCE = 0.15F;

    /**
     * Weights add to 17 here and to 13 in COLD and in ARID.
     */
    static final ChestLootPools.Entry[] TEMPERATE = {
            entry("corn_seeds", 3), entry("soybean", 3), entry("napa_cabbage_seeds", 2), entry("cucumber_seeds", 2),
            entry("green_onion_seeds", 2), entry("eggplant_seeds", 2), entry("green_beans_seeds", 2), entry("peanut", 1)};
    static final ChestLootPools.Entry[] COLD = {
            entry("snow_mustard_seeds", 3), entry("napa_cabbage_seeds", 3), entry("green_radish_seeds", 2),
            entry("buckwheat", 2), entry("soybean", 2), entry("bellflower_seeds", 1)};
    static final ChestLootPools.Entry[] ARID = {
            entry("peanut", 3), entry("sweet_potato", 3), entry("red_chili_seeds", 2), entry("green_pepper_seeds", 2),
            entry("red_bean", 2), entry("corn_seeds", 1)};
    /** Weights 5:4:3:2; the highest count of each is in PROCESSED_MAX_COUNT. */
    static final ChestLootPools.Entry[] PROCESSED = {
            entry("corn_flour", 5), entry("water_dough", 4), entry("peanut_butter", 3), entry("pickled_snow_mustard", 2)};
    /**
     * Read by the index picked from PROCESSED, so both arrays must keep the same order and length.
     */
    private static final int[] PROCESSED_MAX_COUNT = {3, 3, 1, 2};

    public VillageSeedsLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // With chest loot off nothing is drawn, so other modifiers see the same random sequence.
        if (!NortheastChinaConfig.isChestLootEnabled()) {
            return generatedLoot;
        }
        RandomSource random = context.getRandom();
        String table = context.getQueriedLootTableId().getPath();
        // Snowy and taiga are tested first, so a path with both taiga and desert in it gets COLD;
        // a path such as chests/village/village_plains_house matches no word and gets TEMPERATE.
        ChestLootPools.Entry[] seeds = table.contains("snowy") || table.contains("taiga") ? COLD
                : table.contains("desert") || table.contains("savanna") ? ARID : TEMPERATE;
        ChestLootPools.roll(generatedLoot, random, SEEDS_CHANCE, seeds, 2);
        // Drawn after the seed roll in every call, so the processed roll does not depend on
        // whether seeds were added.
        if (random.nextFloat() < PROCESSED_CHANCE) {
            int index = ChestLootPools.pickIndex(PROCESSED, random);
            int max = PROCESSED_MAX_COUNT[index];
            // 1 + nextInt(max) gives 1 to max, so corn flour (max 3) comes as 1, 2 or 3; peanut
            // butter (max 1) is always 1 and takes no extra draw.
            ChestLootPools.addAllowed(generatedLoot, PROCESSED[index].item().get(),
                    max > 1 ? 1 + random.nextInt(max) : 1);
        }
        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
