// Stand-in for Minecraft's Fluids (the game can't be had here): the vanilla fluids.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidType;

public final class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid(FluidType.EMPTY));
    public static final Fluid WATER = register("water", new Fluid(FluidType.WATER) {
        @Override
        public net.minecraft.world.item.Item getBucket() {
            return net.minecraft.world.item.Items.WATER_BUCKET;
        }

        @Override
        public java.util.Optional<net.minecraft.sounds.SoundEvent> getPickupSound() {
            return java.util.Optional.of(net.minecraft.sounds.SoundEvents.BUCKET_FILL);
        }

        @Override
        protected net.minecraft.world.level.block.state.BlockState createLegacyBlock(FluidState state) {
            return net.minecraft.world.level.block.Blocks.WATER.defaultBlockState();
        }
    });
    /**
     * Lava keeps the base defaults in this stub (no bucket or pickup sound, air as its block),
     * unlike Minecraft's lava.
     */
    public static final Fluid LAVA = register("lava", new Fluid(FluidType.LAVA));

    private Fluids() {
    }

    private static Fluid register(String name, Fluid fluid) {
        return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(name), fluid);
    }
}
