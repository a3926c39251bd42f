// Stand-in for Create's AllArmInteractionPointTypes (Create can't be had here).
package com.simibubi.create.content.kinetics.mechanicalArm;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** The kinds of point Create's own types make, which mods extend. */
public final class AllArmInteractionPointTypes {
    private AllArmInteractionPointTypes() {
    }

    /** A point the arm only puts items into, never takes from. */
    public static class DepositOnlyArmInteractionPoint extends ArmInteractionPoint {
        public DepositOnlyArmInteractionPoint(ArmInteractionPointType type, Level level, BlockPos pos, BlockState state) {
            super(type, level, pos, state);
        }
    }

    /** A point the arm reaches through the block's top face. */
    public static class TopFaceArmInteractionPoint extends ArmInteractionPoint {
        public TopFaceArmInteractionPoint(ArmInteractionPointType type, Level level, BlockPos pos, BlockState state) {
            super(type, level, pos, state);
        }

        @Override
        protected Vec3 getInteractionPositionVector() {
            return Vec3.atCenterOf(pos).add(0, 0.5, 0);
        }
    }
}
