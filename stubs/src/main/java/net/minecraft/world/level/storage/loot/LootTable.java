// Stand-in for Minecraft's LootTable (the game can't be had here), with NeoForge's table id and its global
// loot modifiers applied after each roll.
package net.minecraft.world.level.storage.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.neoforged.neoforge.common.loot.LootModifierManager;

import java.util.List;
import java.util.Optional;

/** A table of pools; rolling it gives the items of every pool, then the global loot modifiers change them. */
public class LootTable {
    public static final LootTable EMPTY = new LootTable(LootContextParamSets.EMPTY, List.of());
    public static final Codec<LootTable> DIRECT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            LootContextParamSets.CODEC.optionalFieldOf("type", LootContextParamSets.ALL_PARAMS)
                    .forGetter(LootTable::getParamSet),
            LootPool.CODEC.listOf().optionalFieldOf("pools", List.of()).forGetter(table -> table.pools)
    ).apply(instance, LootTable::new));

    private final LootContextParamSet paramSet;
    private final List<LootPool> pools;
    private ResourceLocation lootTableId;

    LootTable(LootContextParamSet paramSet, List<LootPool> pools) {
        this.paramSet = paramSet;
        this.pools = pools;
    }

    public LootContextParamSet getParamSet() {
        return paramSet;
    }

    public void setLootTableId(ResourceLocation id) {
        if (this.lootTableId != null) {
            throw new IllegalStateException("Attempted to rename loot table from '" + this.lootTableId + "' to '" + id + "'");
        }
        this.lootTableId = id;
    }

    public ResourceLocation getLootTableId() {
        return lootTableId;
    }

    /** Rolls with the level's random source. */
    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
        return getRandomItems(new LootContext.Builder(params).create(Optional.empty()));
    }

    /** Rolls with a random source seeded by {@code seed}, so one seed always gives the same items. */
    public ObjectArrayList<ItemStack> getRandomItems(LootParams params, long seed) {
        return getRandomItems(new LootContext.Builder(params).withOptionalRandomSeed(seed).create(Optional.empty()));
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootContext context) {
        ObjectArrayList<ItemStack> items = new ObjectArrayList<>();
        pools.forEach(pool -> pool.addRandomItems(items::add, context));
        return LootModifierManager.modifyLoot(lootTableId, items, context);
    }
}
