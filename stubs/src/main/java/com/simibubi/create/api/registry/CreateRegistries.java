// Stand-in for Create's CreateRegistries (Create can't be had here).
package com.simibubi.create.api.registry;

import com.simibubi.create.content.kinetics.mechanicalArm.ArmInteractionPointType;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The keys of Create's own registries. */
public final class CreateRegistries {
    public static final ResourceKey<Registry<ArmInteractionPointType>> ARM_INTERACTION_POINT_TYPE =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("create", "arm_interaction_point_type"));

    static {
        // Create makes its registries beside the game's before the mods fill them.
        BuiltInRegistries.registerSimple(ARM_INTERACTION_POINT_TYPE);
    }

    private CreateRegistries() {
    }
}
