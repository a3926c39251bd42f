package com.renlanor.northeast_china_delight.event;

import com.renlanor.northeast_china_delight.block.WoodenMortarBlock;
import com.renlanor.northeast_china_delight.villager.ModButcherTrades;
import com.renlanor.northeast_china_delight.villager.ModFishermanTrades;
import com.renlanor.northeast_china_delight.villager.ModToolsmithTrades;
import com.renlanor.northeast_china_delight.villager.SideDishMerchantTrades;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

/**
 * Game-bus handlers for the gameplay hooks that no block or item callback reaches.
 */
public final class ModGameplayEvents {
    private ModGameplayEvents() {
    }

    /** A charged swing at a filled mortar pounds it; the mortar makes no mining progress meanwhile. */
    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (event.getAction() == PlayerInteractEvent.LeftClickBlock.Action.START
                && WoodenMortarBlock.isPoundingHit(event.getEntity(), event.getLevel(), event.getPos())) {
            WoodenMortarBlock.pound(event.getEntity(), event.getLevel(), event.getPos());
        }
    }

    /** Fired once per profession; each handler adds only to its own profession's trades. */
    @SubscribeEvent
    public static void onVillagerTrades(VillagerTradesEvent event) {
        ModButcherTrades.addTrades(event);
        ModFishermanTrades.addTrades(event);
        ModToolsmithTrades.addTrades(event);
        SideDishMerchantTrades.addTrades(event);
    }
}
