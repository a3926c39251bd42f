// Stand-in for Create's SmartFluidTankBehaviour (Create can't be had here): the fluid tanks of a smart block entity.
package com.simibubi.create.foundation.blockEntity.behaviour.fluid;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.fluid.SmartFluidTank;

public class SmartFluidTankBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<SmartFluidTankBehaviour> TYPE = new BehaviourType<>("TankBehaviour");

    private final SmartFluidTank[] tanks;

    public SmartFluidTankBehaviour(BehaviourType<SmartFluidTankBehaviour> type, SmartBlockEntity be, int tanks,
            int tankCapacity) {
        super(be);
        this.tanks = new SmartFluidTank[tanks];
        for (int i = 0; i < tanks; i++) {
            this.tanks[i] = new SmartFluidTank(tankCapacity, fluid -> be.setChanged());
        }
    }

    /** One tank of the given capacity (mB). */
    public static SmartFluidTankBehaviour single(SmartBlockEntity be, int capacity) {
        return new SmartFluidTankBehaviour(TYPE, be, 1, capacity);
    }

    /** The first tank itself: filling it bypasses the insertion rules of the block's fluid capability. */
    public SmartFluidTank getPrimaryHandler() {
        return tanks[0];
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }
}
