// Stand-in for Minecraft's Stats (the game can't be had here): the statistics the mod awards.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class Stats {
    public static final StatType<Item> ITEM_USED = new StatType<>();
    public static final ResourceLocation FILL_CAULDRON = ResourceLocation.withDefaultNamespace("fill_cauldron");
    public static final ResourceLocation USE_CAULDRON = ResourceLocation.withDefaultNamespace("use_cauldron");

    private Stats() {
    }
}
