/*
 * After a villager rebuilds its trade list, makes sure a level 5 side dish merchant offers canned
 * yellow peach. Other professions and lower levels are left alone. If any offer already yields
 * that item nothing is added; otherwise one offer built from the shared listing is appended.
 */
package com.renlanor.northeast_china_delight.mixin;

import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.villager.ModVillagerProfessions;
import com.renlanor.northeast_china_delight.villager.SideDishMerchantTrades;

import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Villager.class)
public abstract class SideDishMerchantTradeMixin {

    @Inject(method = "updateTrades", at = @At("TAIL"))
    private void northeast_china_delight$guaranteeCannedYellowPeach(CallbackInfo callbackInfo) {
        Villager villager = (Villager) (Object) this;
        if (villager.getVillagerData().getProfession() != ModVillagerProfessions.SIDE_DISH_MERCHANT.get()
                || villager.getVillagerData().getLevel() < 5) {
            return;
        }

        MerchantOffers offers = villager.getOffers();
        // Every offer's result is scanned, so repeated updateTrades calls never add a second peach
        // trade.
        for (MerchantOffer offer : offers) {
            if (offer.getResult().is(ModItems.CANNED_YELLOW_PEACH.get())) {
                return;
            }
        }

        VillagerTrades.ItemListing listing = SideDishMerchantTrades.cannedYellowPeachTrade();
        MerchantOffer offer = listing.getOffer(villager, villager.getRandom());
        // A listing may yield no offer, in which case the list stays as it was.
        if (offer != null) {
            offers.add(offer);
        }
    }
}
