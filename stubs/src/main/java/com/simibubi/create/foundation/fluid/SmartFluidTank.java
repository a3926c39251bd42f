// Stand-in for Create's SmartFluidTank and the NeoForge FluidTank it extends (neither can be had here): one tank
// of a fixed capacity that takes one fluid at a time and reports each change.
package com.simibubi.create.foundation.fluid;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import java.util.function.Consumer;

public class SmartFluidTank {
    private final int capacity;
    private final Consumer<FluidStack> updateCallback;
    private FluidStack fluid = FluidStack.EMPTY;

    public SmartFluidTank(int capacity, Consumer<FluidStack> updateCallback) {
        this.capacity = capacity;
        this.updateCallback = updateCallback;
    }

    public FluidStack getFluid() {
        return fluid;
    }

    public int getCapacity() {
        return capacity;
    }

    /** Takes as much of the resource as fits when the tank is empty or holds the same fluid; returns the amount. */
    public int fill(FluidStack resource, IFluidHandler.FluidAction action) {
        if (resource.isEmpty() || !fluid.isEmpty() && !FluidStack.isSameFluid(fluid, resource)) {
            return 0;
        }
        int filled = Math.min(capacity - fluid.getAmount(), resource.getAmount());
        if (filled > 0 && action.execute()) {
            fluid = resource.copyWithAmount(fluid.getAmount() + filled);
            updateCallback.accept(fluid);
        }
        return filled;
    }
}
