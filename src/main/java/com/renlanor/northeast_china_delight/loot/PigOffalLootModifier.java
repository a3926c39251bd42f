/*
 * Adds pig offal drops to a loot table's generated items. doApply shuffles seven offal candidates,
 * walks them in that random order and rolls each one against a chance that rises with the
 * attacker's Looting level, stopping once MAX_KINDS items have dropped. When the killed entity is
 * on fire, liver and hock drop as their smoked forms, looked up in a map built on first use.
 * getLootingLevel reads Looting from the attacking entity through the level's enchantment
 * registry. CODEC carries only the base loot conditions and hands them to the constructor, and
 * codec() returns it.
 */
package com.renlanor.northeast_china_delight.loot;

import com.renlanor.northeast_china_delight.item.ModItems;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

public class PigOffalLootModifier extends LootModifier {
    /**
     * Per-candidate drop chance when the attacker has no Looting.
     */
    public static final float BASE_CHANCE = 0.2f;
    /**
     * Added once per Looting level, so Looting III gives 0.2 + 3 * 0.05 = 0.35 per candidate.
     */
    public static final float LOOTING_BONUS = 0.05f;
    /**
     * Cap on drops per kill; each successful roll adds a single one-item stack, so at most two
     * items are added.
     */
    public static final int MAX_KINDS = 2;
    public static final MapCodec<PigOffalLootModifier> CODEC = RecordCodecBuilder.mapCodec(instance ->
            codecStart(instance).apply(instance, PigOffalLootModifier::new)
    );

    /**
     * Stays null until the first getSmokedMap call, so the ModItems holders are only resolved when
     * loot is first rolled on a burning pig.
     */
    private static Map<Item, Item> smokedMap = null;

    private static Map<Item, Item> getSmokedMap() {
        if (smokedMap == null) {
            smokedMap = new HashMap<>();
            smokedMap.put(ModItems.PIG_LIVER.get(), ModItems.SMOKED_PIG_LIVER.get());
            smokedMap.put(ModItems.PORK_HOCK.get(), ModItems.SMOKED_PORK_HOCK.get());
        }
        return smokedMap;
    }

    public PigOffalLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // Copied into an ArrayList because the shuffle below reorders it in place with set, which
        // the immutable List.of result would reject.
        List<Item> candidates = new ArrayList<>(List.of(
                ModItems.PORK_RIBS.get(),
                ModItems.PORK_INTESTINE.get(),
                ModItems.PORK_HOCK.get(),
                ModItems.PIG_BLOOD.get(),
                ModItems.PIG_LIVER.get(),
                ModItems.PORK_FAT.get(),
                ModItems.OIL_EDGE.get()
        ));

        RandomSource random = context.getRandom();
        int lootingLevel = getLootingLevel(context);
        // Not capped, so a very high Looting level can push the chance to 1 or above, making every
        // roll succeed.
        float chance = BASE_CHANCE + lootingLevel * LOOTING_BONUS;
        // THIS_ENTITY may be missing from the context, in which case the drops are never smoked.
        Entity thisEntity = context.getParamOrNull(LootContextParams.THIS_ENTITY);
        boolean onFire = thisEntity != null && thisEntity.isOnFire();

        // Fisher-Yates shuffle
        for (int i = candidates.size() - 1; i > 0; i--) {
            // j ranges over 0..i inclusive, which makes every order equally likely; without the
            // shuffle the two slots would mostly go to the first entries in the list.
            int j = random.nextInt(i + 1);
            Item swapped = candidates.get(i);
            candidates.set(i, candidates.get(j));
            candidates.set(j, swapped);
        }

        int kinds = 0;
        for (Item item : candidates) {
            // After two successes the remaining candidates are not rolled at all.
            if (kinds >= MAX_KINDS) break;
            if (random.nextFloat() < chance) {
                // Items with no smoked form, such as ribs or blood, fall back to themselves
                // through getOrDefault.
                Item drop = onFire ? getSmokedMap().getOrDefault(item, item) : item;
                generatedLoot.add(new ItemStack(drop));
                kinds++;
            }
        }

        return generatedLoot;
    }

    private static int getLootingLevel(LootContext context) {
        // A missing or non-living attacker, such as an arrow with no shooter, gives level 0.
        Entity attacker = context.getParamOrNull(LootContextParams.ATTACKING_ENTITY);
        if (attacker instanceof LivingEntity living) {
            // Both lookupOrThrow and getOrThrow throw if the enchantment registry or the Looting
            // entry cannot be found.
            HolderLookup.RegistryLookup<Enchantment> registry = context.getLevel().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
            Holder.Reference<Enchantment> looting = registry.getOrThrow(Enchantments.LOOTING);
            return EnchantmentHelper.getEnchantmentLevel(looting, living);
        }
        return 0;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
