// Stand-in for Minecraft's FluidTags (the game can't be had here).
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    public static final TagKey<Fluid> WATER = TagKey.create(
            ResourceKey.<Fluid>createRegistryKey(ResourceLocation.withDefaultNamespace("fluid")),
            ResourceLocation.withDefaultNamespace("water"));

    private FluidTags() {
    }
}
