// Stand-in for NeoForge's NeoForgeRegistries (NeoForge can't be had here): the registries NeoForge adds.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidType;

public final class NeoForgeRegistries {
    private static final ResourceKey<Registry<FluidType>> FLUID_TYPES_KEY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "fluid_type"));
    public static final Registry<FluidType> FLUID_TYPES = BuiltInRegistries.addLoaderRegistry(FLUID_TYPES_KEY);

    private NeoForgeRegistries() {
    }

    public static final class Keys {
        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES = NeoForgeRegistries.FLUID_TYPES_KEY;

        private Keys() {
        }
    }
}
