package com.renlanor.northeast_china_delight.event;

import com.renlanor.northeast_china_delight.block.PlacedDishEating;
import com.renlanor.northeast_china_delight.block.WoodenMortarBlock;
import com.renlanor.northeast_china_delight.effect.DishEffectEvents;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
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

    /** Eating a dish of the flavour the player is already full of takes longer. */
    @SubscribeEvent
    public static void onItemUseStart(LivingEntityUseItemEvent.Start event) {
        if (event.getEntity() instanceof Player player) {
            event.setDuration(DishEffectEvents.applyFlavorSlowdown(player, event.getItem().getItem(), event.getDuration()));
        }
    }

    /** A dish eaten from the hand gives its flavour's effects. */
    @SubscribeEvent
    public static void onItemUseFinish(LivingEntityUseItemEvent.Finish event) {
        if (event.getEntity() instanceof Player player && !player.level().isClientSide) {
            DishEffectEvents.applyDishEffects(player, event.getItem().getItem());
        }
    }

    /** A player who logs out leaves no bite cooldown behind. */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        PlacedDishEating.clearCooldown(event.getEntity().getUUID());
    }
}
