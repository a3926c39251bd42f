// Stand-in for Minecraft's Enchantments (the game can't be had here): the keys the mod names.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.List;

public final class Enchantments {
    public static final ResourceKey<Enchantment> LOOTING = ResourceKey.create(Registries.ENCHANTMENT,
            ResourceLocation.withDefaultNamespace("looting"));
    /** The enchantments the stand-in's enchantment registry holds. */
    public static final List<ResourceKey<Enchantment>> ALL = List.of(LOOTING);

    private Enchantments() {
    }
}
