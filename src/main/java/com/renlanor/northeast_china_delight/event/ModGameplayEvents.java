package com.renlanor.northeast_china_delight.event;

import com.renlanor.northeast_china_delight.block.WoodenMortarBlock;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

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
}
