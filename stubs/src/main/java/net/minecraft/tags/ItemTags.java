// Stand-in for Minecraft's ItemTags (the game can't be had here): only the vanilla item tags the mod names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> WOOL_CARPETS = TagKey.create(Registries.ITEM,
            ResourceLocation.withDefaultNamespace("wool_carpets"));

    private ItemTags() {
    }
}
