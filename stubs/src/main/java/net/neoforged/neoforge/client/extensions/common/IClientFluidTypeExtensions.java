// Stand-in for NeoForge's IClientFluidTypeExtensions (NeoForge can't be had here): the textures and tint
// of each fluid type, as registered by NeoForge (vanilla fluids) and by mods.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidType;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public interface IClientFluidTypeExtensions {
    IClientFluidTypeExtensions DEFAULT = new IClientFluidTypeExtensions() {
    };

    static IClientFluidTypeExtensions of(Fluid fluid) {
        return of(fluid.getFluidType());
    }

    static IClientFluidTypeExtensions of(FluidType type) {
        return Registered.BY_TYPE.getOrDefault(type, DEFAULT);
    }

    /**
     * Registration here is a plain map put, open at any time; NeoForge instead collects these
     * through RegisterClientExtensionsEvent.
     */
    static void register(IClientFluidTypeExtensions extensions, FluidType... types) {
        for (FluidType type : types) {
            Registered.BY_TYPE.put(type, extensions);
        }
    }

    @Nullable
    default ResourceLocation getStillTexture() {
        return null;
    }

    default int getTintColor() {
        return 0xFFFFFFFF;
    }

    /** The extensions registered so far, starting with NeoForge's own for water and lava. */
    final class Registered {
        private static final Map<FluidType, IClientFluidTypeExtensions> BY_TYPE = new HashMap<>();

        static {
            BY_TYPE.put(FluidType.WATER, new IClientFluidTypeExtensions() {
                @Override
                public ResourceLocation getStillTexture() {
                    return ResourceLocation.withDefaultNamespace("block/water_still");
                }

                @Override
                public int getTintColor() {
                    return 0xFF3F76E4;
                }
            });
            BY_TYPE.put(FluidType.LAVA, new IClientFluidTypeExtensions() {
                @Override
                public ResourceLocation getStillTexture() {
                    return ResourceLocation.withDefaultNamespace("block/lava_still");
                }
            });
        }

        private Registered() {
        }
    }
}
