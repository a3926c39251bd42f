// Stand-in for Create's AllFanProcessingTypes (Create can't be had here): Create's own fan types that the mod's
// type must leave in place. The stand-in has none of Create's splashing or blasting recipes, so these two only
// say where they apply (water, lava) and process nothing.
package com.simibubi.create.content.kinetics.fan.processing;

import com.simibubi.create.api.registry.CreateBuiltInRegistries;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

import java.util.List;

public final class AllFanProcessingTypes {
    public static final FanProcessingType NONE = register("none", new CatalystType(null, -1000000));
    public static final FanProcessingType BLASTING = register("blasting", new CatalystType(Fluids.LAVA, 100));
    public static final FanProcessingType SPLASHING = register("splashing", new CatalystType(Fluids.WATER, 400));

    private AllFanProcessingTypes() {
    }

    /** Loads the class, registering Create's types. */
    public static void register() {
    }

    private static FanProcessingType register(String name, FanProcessingType type) {
        return Registry.register(CreateBuiltInRegistries.FAN_PROCESSING_TYPE,
                ResourceLocation.fromNamespaceAndPath("create", name), type);
    }

    /** A type that applies where its catalyst fluid stands (none for NONE). */
    private record CatalystType(Fluid catalyst, int priority) implements FanProcessingType {
        @Override
        public boolean isValidAt(Level level, BlockPos pos) {
            return catalyst != null && level.getBlockState(pos).getFluidState().getType() == catalyst;
        }

        @Override
        public int getPriority() {
            return priority;
        }

        @Override
        public boolean canProcess(ItemStack stack, Level level) {
            return false;
        }

        @Override
        public List<ItemStack> process(ItemStack stack, Level level) {
            return null;
        }

        @Override
        public void spawnProcessingParticles(Level level, Vec3 pos) {
        }

        @Override
        public void morphAirFlow(AirFlowParticleAccess particleAccess, RandomSource random) {
        }

        @Override
        public void affectEntity(Entity entity, Level level) {
        }
    }
}
