package com.renlanor.northeast_china_delight.mixin;

import com.renlanor.northeast_china_delight.item.LoomCurtains;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.LoomMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LoomMenu.class)
public abstract class LoomMenuMixin {
    /**
     * A plain curtain in the banner slot takes its result from the dye instead of a banner pattern
     * (empty for other dyes).
     */
    @Inject(method = "slotsChanged", at = @At("HEAD"), cancellable = true)
    private void northeast$dyeCurtain(Container container, CallbackInfo ci) {
        LoomMenu menu = (LoomMenu) (Object) this;
        if (LoomCurtains.isPlainCurtain(menu.getBannerSlot().getItem())) {
            menu.getResultSlot().set(LoomCurtains.dyedCurtain(menu.getDyeSlot().getItem()));
            ci.cancel();
        }
    }

    /** Shift-click sends a plain curtain to the banner slot, as it does a banner. */
    @WrapOperation(method = "quickMoveStack",
            at = @At(value = "CONSTANT", args = "classValue=net/minecraft/world/item/BannerItem"))
    private boolean northeast$moveCurtainToBannerSlot(Object item, Operation<Boolean> isBanner,
                                                      @Local(argsOnly = true) int index) {
        return isBanner.call(item) || LoomCurtains.isPlainCurtain(((LoomMenu) (Object) this).getSlot(index).getItem());
    }
}
