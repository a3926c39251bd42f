package com.renlanor.northeast_china_delight.loot;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

import static com.renlanor.northeast_china_delight.loot.ChestLootPools.entry;

/**
 * Fishing: the catch is replaced by one seafood of the table. How often is up to the JSON conditions
 * (the fishing table id and a random chance); fishing is not chest loot, so the chest config does not apply.
 */
public class NortheastFishingLootModifier extends LootModifier {
    public static final MapCodec<NortheastFishingLootModifier> CODEC = RecordCodecBuilder.mapCodec(instance ->
            codecStart(instance).apply(instance, NortheastFishingLootModifier::new)
    );

    static final ChestLootPools.Entry[] CATCH = {
            entry("shrimp", 4), entry("hairtail", 3), entry("oyster", 2), entry("sea_cucumber", 1)};

    public NortheastFishingLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        generatedLoot.clear();
        generatedLoot.add(new ItemStack(CATCH[ChestLootPools.pickIndex(CATCH, context.getRandom())].item().get()));
        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
