// Stand-in for Create's ArmInteractionPointType (Create can't be had here).
package com.simibubi.create.content.kinetics.mechanicalArm;

import com.simibubi.create.api.registry.CreateBuiltInRegistries;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** A kind of block the mechanical arm can be pointed at; the registered type of highest priority wins. */
public abstract class ArmInteractionPointType {
    private static final List<ArmInteractionPointType> SORTED_TYPES = new ArrayList<>();

    /** Sorts the registered types, highest priority first. */
    public static void init() {
        SORTED_TYPES.clear();
        CreateBuiltInRegistries.ARM_INTERACTION_POINT_TYPE.stream().forEach(SORTED_TYPES::add);
        SORTED_TYPES.sort(Comparator.comparingInt(ArmInteractionPointType::getPriority).reversed());
    }

    @Nullable
    public static ArmInteractionPointType getPrimaryType(Level level, BlockPos pos, BlockState state) {
        for (ArmInteractionPointType type : SORTED_TYPES) {
            if (type.canCreatePoint(level, pos, state)) {
                return type;
            }
        }
        return null;
    }

    public abstract boolean canCreatePoint(Level level, BlockPos pos, BlockState state);

    @Nullable
    public abstract ArmInteractionPoint createPoint(Level level, BlockPos pos, BlockState state);

    public int getPriority() {
        return 0;
    }
}
