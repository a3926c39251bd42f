/*
 * Pours water into a Create item drain at a position and returns the number of millibuckets it
 * accepted. It returns zero when the block there is not an item drain or has no tank behaviour.
 */
package com.renlanor.northeast_china_delight.compat.create;

import com.simibubi.create.content.fluids.drain.ItemDrainBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.fluid.SmartFluidTankBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public final class CreateHandPumpCompat {
    private CreateHandPumpCompat() {}

    public static int fillItemDrain(Level level, BlockPos pos, int amount) {
        // Any other block entity, or none at all, returns 0 so the caller can try a different
        // target.
        if (!(level.getBlockEntity(pos) instanceof ItemDrainBlockEntity drain)) return 0;
        SmartFluidTankBehaviour tank = drain.getBehaviour(SmartFluidTankBehaviour.TYPE);
        if (tank == null) return 0;
        // EXECUTE really fills the tank. The result can be less than amount when the tank is
        // nearly full, or 0 when it holds a fluid other than water.
        return tank.getPrimaryHandler().fill(new FluidStack(Fluids.WATER, amount), IFluidHandler.FluidAction.EXECUTE);
    }
}
