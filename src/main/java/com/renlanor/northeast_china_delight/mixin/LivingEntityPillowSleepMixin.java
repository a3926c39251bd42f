package com.renlanor.northeast_china_delight.mixin;

import com.renlanor.northeast_china_delight.block.SleepingPillowBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Places an entity sleeping on a pillow at the block centre, at a lower
 * height than vanilla uses for beds.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityPillowSleepMixin {
    @Inject(method = "setPosToBed", at = @At("HEAD"), cancellable = true)
    private void northeast_china_delight$adjustPillowSleepHeight(BlockPos pos, CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;

        if (self.level().getBlockState(pos).getBlock() instanceof SleepingPillowBlock) {
            // 0.40625 is 13/32 of a block above the pillow's base. Cancelling skips vanilla's bed
            // placement; other blocks fall through to it.
            self.setPos(pos.getX() + 0.5D, pos.getY() + 0.40625D, pos.getZ() + 0.5D);
            ci.cancel();
        }
    }
}
