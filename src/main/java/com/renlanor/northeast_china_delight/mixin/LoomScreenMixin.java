/*
 * After vanilla's containerChanged runs, clears the loom screen's result banner preview whenever
 * the result slot holds something other than a BannerItem.
 */
package com.renlanor.northeast_china_delight.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.LoomScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.LoomMenu;
import net.minecraft.world.item.BannerItem;
import net.minecraft.world.level.block.entity.BannerPatternLayers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LoomScreen.class)
public abstract class LoomScreenMixin extends AbstractContainerScreen<LoomMenu> {
    /**
     * The vanilla preview field; setting it to null leaves the screen with no result pattern to
     * draw.
     */
    @Shadow private BannerPatternLayers resultBannerPatterns;

    /**
     * Present only to satisfy the AbstractContainerScreen superclass constructor.
     */
    protected LoomScreenMixin(LoomMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Inject(method = "containerChanged", at = @At("TAIL"))
    private void northeast$noPreviewForCurtain(CallbackInfo ci) {
        // Checks the item in the result slot, not the input, so a non-banner result loses its
        // preview even when a banner was placed in the input.
        if (!(this.menu.getResultSlot().getItem().getItem() instanceof BannerItem)) {
            this.resultBannerPatterns = null;
        }
    }
}
