/*
 * Wraps the input-stack shrink inside a furnace's burn step so that a smelted sea water bucket
 * leaves an empty bucket behind. The item check runs first, the vanilla shrink still runs through
 * the wrapped operation, and the bucket is placed only afterwards.
 */
package com.renlanor.northeast_china_delight.mixin;

import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.item.SeaWaterBuckets;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(AbstractFurnaceBlockEntity.class)
public class AbstractFurnaceBlockEntityMixin {

    @WrapOperation(
            method = "burn",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/item/ItemStack;shrink(I)V"
            )
    )
    private static void northeast$returnSeaWaterBucket(
            ItemStack input,
            int amount,
            Operation<Void> original,
            @Local(argsOnly = true) NonNullList<ItemStack> items
    ) {
        // This is decided before shrinking, since a stack shrunk to zero counts as empty and would
        // no longer match either item.
        boolean shouldReturnBucket = input.is(ModItems.SEA_WATER_BUCKET.get())
                || SeaWaterBuckets.isMarkedWaterBucket(input);

        original.call(input, amount);

        // Slot 0 must still be empty, so a stack with items left in it is never overwritten.
        if (shouldReturnBucket
                && input.isEmpty()
                && items.get(0).isEmpty()) {
            items.set(0, new ItemStack(Items.BUCKET));
        }
    }
}
