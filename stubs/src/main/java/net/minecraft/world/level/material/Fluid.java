// Stand-in for Minecraft's Fluid (the game can't be had here).
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.fluids.FluidType;

public class Fluid {
    private final FluidType fluidType;

    public Fluid(FluidType fluidType) {
        this.fluidType = fluidType;
    }

    public FluidType getFluidType() {
        return fluidType;
    }

    public FluidState defaultFluidState() {
        return new FluidState(this);
    }

    /** The stand-in has no flowing fluids: every fluid but the empty one is a source. */
    public boolean isSource(FluidState state) {
        return fluidType != FluidType.EMPTY;
    }

    /** The filled bucket a bucket pickup of this fluid gives; none for fluids without a bucket. */
    public net.minecraft.world.item.Item getBucket() {
        return net.minecraft.world.item.Items.AIR;
    }

    public java.util.Optional<net.minecraft.sounds.SoundEvent> getPickupSound() {
        return java.util.Optional.empty();
    }

    /** The block that stands for this fluid in the level; air for fluids without one. */
    protected net.minecraft.world.level.block.state.BlockState createLegacyBlock(FluidState state) {
        return net.minecraft.world.level.block.Blocks.AIR.defaultBlockState();
    }

    public boolean isSame(Fluid other) {
        return other == this;
    }

    @Override
    public String toString() {
        return "Fluid{" + BuiltInRegistries.FLUID.getKey(this) + "}";
    }
}
