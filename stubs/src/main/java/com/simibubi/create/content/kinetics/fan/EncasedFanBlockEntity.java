// Stand-in for Create's EncasedFanBlockEntity and its AirCurrent (Create can't be had here): each tick the air
// current runs from the fan along FACING; the fan processing type found on the way (asked of the registered
// types, block by block) processes the dropped items the current passes over.
package com.simibubi.create.content.kinetics.fan;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.content.kinetics.fan.processing.AllFanProcessingTypes;
import com.simibubi.create.content.kinetics.fan.processing.FanProcessing;
import com.simibubi.create.content.kinetics.fan.processing.FanProcessingType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class EncasedFanBlockEntity extends BlockEntity {
    /** Create's default fanPushDistance (server config), in blocks. */
    public static final int PUSH_DISTANCE = 20;

    public EncasedFanBlockEntity(BlockPos pos, BlockState state) {
        super(AllBlockEntityTypes.ENCASED_FAN, pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, EncasedFanBlockEntity fan) {
        Direction direction = state.getValue(EncasedFanBlock.FACING);
        FanProcessingType type = AllFanProcessingTypes.NONE;
        for (int i = 1; i <= PUSH_DISTANCE; i++) {
            BlockPos current = pos.relative(direction, i);
            BlockState there = level.getBlockState(current);
            // The current passes through air and fluids and stops at any other block.
            if (!there.isAir() && there.getFluidState().isEmpty()) {
                break;
            }
            FanProcessingType found = FanProcessingType.getAt(level, current);
            if (found != AllFanProcessingTypes.NONE) {
                type = found;
            }
            if (type == AllFanProcessingTypes.NONE) {
                continue;
            }
            for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, new AABB(current))) {
                if (FanProcessing.canProcess(item, type)) {
                    FanProcessing.applyProcessing(item, type);
                }
            }
        }
    }
}
