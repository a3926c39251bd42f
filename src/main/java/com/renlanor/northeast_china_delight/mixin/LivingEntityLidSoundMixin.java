package com.renlanor.northeast_china_delight.mixin;

import com.renlanor.northeast_china_delight.item.PotLidItem;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips the shield block and shield break entity events while the entity
 * is blocking with a pot lid.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityLidSoundMixin {
    @Inject(method = "handleEntityEvent", at = @At("HEAD"), cancellable = true)
    private void northeast_china_delight$skipShieldSounds(byte id, CallbackInfo callback) {
        // Only these two event ids are cancelled, and only while blocking with a pot lid; all
        // other events still reach vanilla handling.
        if ((id == 29 || id == 30)
                && PotLidItem.blocksWithLid((LivingEntity) (Object) this)) {
            callback.cancel();
        }
    }
}
