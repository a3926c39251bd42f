// Stand-in for Advanced Loot Info's IPageLootModifier (the loot-viewer mod can't be had here).
package com.yanny.ali.plugin.glm;

import com.yanny.ali.api.IOperation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

import java.util.List;

/** A global loot modifier as the loot pages show it. */
public interface IPageLootModifier {
    /** The tables its loot-table-id conditions name; empty when it may act on any table. */
    List<ResourceLocation> tables();

    /** What it does on the page of one loot table (none when the table is not one of its own). */
    List<IOperation> operations(Page page);

    /** A loot table's page: its id and the kind of roll it is for. */
    record Page(ResourceLocation table, LootContextParamSet paramSet) {
    }
}
