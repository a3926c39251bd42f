package com.renlanor.northeast_china_delight.mixin;

import com.renlanor.northeast_china_delight.item.LoomCurtains;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The loom's banner slot (the game's third anonymous class in LoomMenu) takes a plain curtain too. */
@Mixin(targets = "net.minecraft.world.inventory.LoomMenu$3")
public abstract class LoomBannerSlotMixin {
    @Inject(method = "mayPlace", at = @At("HEAD"), cancellable = true)
    private void northeast$acceptCurtain(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        if (LoomCurtains.isPlainCurtain(stack)) {
            cir.setReturnValue(true);
        }
    }
}
