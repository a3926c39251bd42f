package com.renlanor.northeast_china_delight.loot;

import com.renlanor.northeast_china_delight.NortheastChinaConfig;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

/**
 * The last global loot modifier: from chest rolls (tables under {@code chests/}) it removes, in place, every
 * item of the mod the chest_loot config does not allow. Other mods' items, and entity, block and fishing
 * rolls, are left alone; no random number is drawn.
 */
public class ChestLootConfigModifier extends LootModifier {
    public static final MapCodec<ChestLootConfigModifier> CODEC = RecordCodecBuilder.mapCodec(instance ->
            codecStart(instance).apply(instance, ChestLootConfigModifier::new)
    );

    public ChestLootConfigModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        if (context.getQueriedLootTableId().getPath().startsWith("chests/")) {
            generatedLoot.removeIf(stack -> !NortheastChinaConfig.isChestLootItemAllowed(
                    BuiltInRegistries.ITEM.getKey(stack.getItem())));
        }
        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
