// Stand-in for Create's FanProcessing (Create can't be had here): processes a dropped item stack in an air
// current, counting down a time kept in the item entity's "CreateData" before the type's process runs.
package com.simibubi.create.content.kinetics.fan.processing;

import com.simibubi.create.api.registry.CreateBuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import java.util.List;

public final class FanProcessing {
    /** Create's default fanProcessingTime (server config), in ticks. */
    public static final int PROCESSING_TIME = 150;

    private FanProcessing() {
    }

    public static boolean canProcess(ItemEntity entity, FanProcessingType type) {
        CompoundTag processing = entity.getPersistentData().getCompound("CreateData").getCompound("Processing");
        if (FanProcessingType.parse(processing.getString("Type")) == type) {
            // Already under way for this type: it keeps going until its time has run out.
            if (processing.getInt("Time") >= 0) {
                return true;
            }
            if (processing.getInt("Time") == -1) {
                return false;
            }
        }
        return type.canProcess(entity.getItem(), entity.level());
    }

    /**
     * One tick of processing; true when the stack was processed: the entity keeps the first result, the rest
     * are dropped beside it.
     */
    public static boolean applyProcessing(ItemEntity entity, FanProcessingType type) {
        if (decrementProcessingTime(entity, type) != 0) {
            return false;
        }
        List<ItemStack> stacks = type.process(entity.getItem(), entity.level());
        if (stacks == null) {
            return false;
        }
        if (stacks.isEmpty()) {
            entity.discard();
            return false;
        }
        entity.setItem(stacks.remove(0));
        for (ItemStack additional : stacks) {
            ItemEntity dropped = new ItemEntity(entity.level(), entity.getX(), entity.getY(), entity.getZ(), additional);
            dropped.setDeltaMovement(entity.getDeltaMovement());
            entity.level().addFreshEntity(dropped);
        }
        return true;
    }

    /** Starts the count (longer for bigger stacks) when the type changes; returns the time left. */
    private static int decrementProcessingTime(ItemEntity entity, FanProcessingType type) {
        CompoundTag data = entity.getPersistentData();
        if (!data.contains("CreateData")) {
            data.put("CreateData", new CompoundTag());
        }
        CompoundTag createData = data.getCompound("CreateData");
        if (!createData.contains("Processing")) {
            createData.put("Processing", new CompoundTag());
        }
        CompoundTag processing = createData.getCompound("Processing");
        if (!processing.contains("Type") || FanProcessingType.parse(processing.getString("Type")) != type) {
            processing.putString("Type", CreateBuiltInRegistries.FAN_PROCESSING_TYPE.getKey(type).toString());
            processing.putInt("Time", PROCESSING_TIME * ((entity.getItem().getCount() - 1) / 16 + 1) + 1);
        }
        int value = processing.getInt("Time") - 1;
        processing.putInt("Time", value);
        return value;
    }
}
