package com.renlanor.northeast_china_delight.event;

import com.renlanor.northeast_china_delight.block.BigStoveBlock;
import com.renlanor.northeast_china_delight.block.WoodenMortarBlock;

import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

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

    /** A small stove placed to complete a 2x2 square turns the four into a big stove. */
    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (event.getLevel() instanceof Level level) {
            BigStoveBlock.tryForm(level, event.getPos(), event.getPlacedBlock());
        }
    }
}
