package com.renlanor.northeast_china_delight.mixin;

import com.renlanor.northeast_china_delight.item.LoomCurtains;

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
}
