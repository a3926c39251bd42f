package com.renlanor.northeast_china_delight.event;

import com.renlanor.northeast_china_delight.block.FoldedQuiltBlock;
import com.renlanor.northeast_china_delight.block.FoldedQuiltBlockEntity;
import com.renlanor.northeast_china_delight.block.SleepingPillowBlock;
import com.renlanor.northeast_china_delight.block.WoodenMortarBlock;
import com.renlanor.northeast_china_delight.entity.QuiltSleepData;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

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

    /** Nobody but its sleeper can break a quilt while someone sleeps under it. */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (FoldedQuiltBlock.isOccupied(event.getState())
                && event.getLevel().getBlockEntity(event.getPos()) instanceof FoldedQuiltBlockEntity quilt
                && !quilt.isSelectedBy(event.getPlayer().getUUID())) {
            event.setCanceled(true);
        }
    }

    /** A pillow sleeper wakes as soon as the bedding layout breaks. */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            SleepingPillowBlock.validateSleepingLayout(player);
        }
    }

    /** Fires while the player still counts as sleeping: sleep comfort first, then the quilt is let go. */
    @SubscribeEvent
    public static void onPlayerWakeUp(PlayerWakeUpEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            SleepComfort.applyAfterWakeUp(player);
            QuiltSleepData quiltData = (QuiltSleepData) player;
            quiltData.ncd$getQuiltPos().ifPresent(quiltPos -> FoldedQuiltBlock.release(player.serverLevel(), quiltPos, player.getUUID()));
            quiltData.ncd$setQuiltPos(null);
            quiltData.ncd$setSleepSide(null);
        }
    }

    /** The sleep comfort cooldown survives respawning. */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        SleepComfort.copyCooldown(event.getOriginal(), event.getEntity());
    }
}
