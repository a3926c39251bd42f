// Stand-in for Create's CreateBuiltInRegistries (Create can't be had here): the registries Create adds.
package com.simibubi.create.api.registry;

import com.simibubi.create.content.kinetics.fan.processing.FanProcessingType;
import com.simibubi.create.content.kinetics.mechanicalArm.ArmInteractionPointType;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class CreateBuiltInRegistries {
    public static final Registry<FanProcessingType> FAN_PROCESSING_TYPE =
            BuiltInRegistries.registerSimple(CreateRegistries.FAN_PROCESSING_TYPE);
    public static final Registry<ArmInteractionPointType> ARM_INTERACTION_POINT_TYPE =
            BuiltInRegistries.registerSimple(CreateRegistries.ARM_INTERACTION_POINT_TYPE);

    private CreateBuiltInRegistries() {
    }
}
