/*
 * After vanilla's updateSpecialPrices has recomputed a villager's offers for a player, passes both
 * to NortheastOutfit.applyVillagerDiscount. Because the hook runs at TAIL, its price changes are
 * applied on top of vanilla's adjustments rather than being overwritten by them.
 */
package com.renlanor.northeast_china_delight.mixin;

import com.renlanor.northeast_china_delight.item.NortheastOutfit;

import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Villager.class)
public abstract class VillagerOutfitDiscountMixin {
    @Inject(method = "updateSpecialPrices", at = @At("TAIL"))
    private void northeast_china_delight$outfitDiscount(
            Player player, CallbackInfo callback) {
        NortheastOutfit.applyVillagerDiscount((Villager) (Object) this, player);
    }
}
