// Stand-in for NeoForge's BaseFlowingFluid (NeoForge can't be had here): a mod fluid in its source and flowing
// forms, sharing one fluid type. Fluids placed in the world are not simulated.
package net.neoforged.neoforge.fluids;

import net.minecraft.world.level.material.Fluid;

import java.util.function.Supplier;

/**
 * Extends Fluid directly, unlike NeoForge's BaseFlowingFluid, which extends FlowingFluid and
 * spreads and drains in the world.
 */
public abstract class BaseFlowingFluid extends Fluid {
    private final Supplier<? extends FluidType> fluidType;
    private final Supplier<? extends Fluid> flowing;
    private final Supplier<? extends Fluid> still;

    protected BaseFlowingFluid(Properties properties) {
        super(null);
        this.fluidType = properties.fluidType;
        this.still = properties.still;
        this.flowing = properties.flowing;
    }

    @Override
    public FluidType getFluidType() {
        return fluidType.get();
    }

    public Fluid getFlowing() {
        return flowing.get();
    }

    public Fluid getSource() {
        return still.get();
    }

    /**
     * Takes no fluid state here, unlike Minecraft's Fluid.isSource(FluidState), which NeoForge's
     * source and flowing classes implement.
     */
    public abstract boolean isSource();

    public static class Properties {
        private final Supplier<? extends FluidType> fluidType;
        private final Supplier<? extends Fluid> still;
        private final Supplier<? extends Fluid> flowing;

        public Properties(Supplier<? extends FluidType> fluidType, Supplier<? extends Fluid> still,
                Supplier<? extends Fluid> flowing) {
            this.fluidType = fluidType;
            this.still = still;
            this.flowing = flowing;
        }
    }

    public static class Source extends BaseFlowingFluid {
        public Source(Properties properties) {
            super(properties);
        }

        @Override
        public boolean isSource() {
            return true;
        }
    }

    public static class Flowing extends BaseFlowingFluid {
        public Flowing(Properties properties) {
            super(properties);
        }

        @Override
        public boolean isSource() {
            return false;
        }
    }
}
