package com.renlanor.northeast_china_delight.event;

import com.renlanor.northeast_china_delight.NortheastChinaConfig;
import com.renlanor.northeast_china_delight.block.FoldedQuiltBlock;
import com.renlanor.northeast_china_delight.block.FoldedQuiltBlockEntity;
import com.renlanor.northeast_china_delight.block.PlacedDishEating;
import com.renlanor.northeast_china_delight.block.PlatedDishBlock;
import com.renlanor.northeast_china_delight.block.BigStoveBlock;
import com.renlanor.northeast_china_delight.block.SleepingPillowBlock;
import com.renlanor.northeast_china_delight.block.WoodenMortarBlock;
import com.renlanor.northeast_china_delight.effect.DishEffectEvents;
import com.renlanor.northeast_china_delight.entity.QuiltSleepData;
import com.renlanor.northeast_china_delight.item.NortheastOutfit;
import com.renlanor.northeast_china_delight.item.PotLidItem;
import com.renlanor.northeast_china_delight.item.SeaWaterBucketItem;
import com.renlanor.northeast_china_delight.item.SeaWaterBuckets;
import com.renlanor.northeast_china_delight.villager.ModButcherTrades;
import com.renlanor.northeast_china_delight.villager.ModFishermanTrades;
import com.renlanor.northeast_china_delight.villager.ModToolsmithTrades;
import com.renlanor.northeast_china_delight.villager.SideDishMerchantTrades;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;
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
            // A pounding strike is not a break, so a creative player's click leaves the mortar.
            if (WoodenMortarBlock.pound(event.getEntity(), event.getLevel(), event.getPos())) event.setCanceled(true);
        }
    }

    /** A plated dish used on its DisplayDelight plate is set on it, before the plate's own use. */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (PlatedDishBlock.setOnPlate(event.getItemStack(), event.getLevel(), event.getPos(), event.getEntity())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.sidedSuccess(event.getLevel().isClientSide()));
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

    /** The full outfit keeps Strength I up, checked once every refresh interval. */
    @SubscribeEvent
    public static void refreshOutfitStrength(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.tickCount % NortheastOutfit.STRENGTH_REFRESH_INTERVAL == 0) {
            NortheastOutfit.refreshStrength(player);
        }
    }

    /** A mallet hit by a wearer of the full outfit dazes the target. */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent.Post event) {
        NortheastOutfit.onLivingDamage(event);
    }

    /** The same mallet hit knocks the target back further. */
    @SubscribeEvent
    public static void onKnockBack(LivingKnockBackEvent event) {
        NortheastOutfit.onKnockBack(event);
    }

    /** A raised pot lid blocks part of a hit (all of it with the full outfit) and wears down. */
    @SubscribeEvent
    public static void onShieldBlock(LivingShieldBlockEvent event) {
        PotLidItem.onShieldBlock(event);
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

    /** A small stove placed to complete a 2x2 square turns the four into a big stove. */
    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (event.getLevel() instanceof Level level) {
            BigStoveBlock.tryForm(level, event.getPos(), event.getPlacedBlock());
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

    /**
     * An empty bucket filling from an ocean column gives sea water by the configured mode: a sea
     * water bucket (1) or a marked water bucket (2). Mode 3 leaves the pickup to the bucket itself.
     */
    @SubscribeEvent
    public static void onWaterBucketPickup(PlayerInteractEvent.RightClickItem event) {
        ItemStack held = event.getItemStack();
        int mode = NortheastChinaConfig.seaWaterBucketMode();
        if (!held.is(Items.BUCKET) || mode == SeaWaterBuckets.VANILLA_WATER_BUCKET) {
            return;
        }
        Player player = event.getEntity();
        Level level = event.getLevel();
        BlockHitResult hit = SeaWaterBucketItem.pickupHit(level, player);
        if (hit.getType() != HitResult.Type.BLOCK || !SeaWaterBucketItem.isValidOceanColumn(level, hit.getBlockPos())) {
            return;
        }
        BlockPos pos = hit.getBlockPos();
        Direction side = hit.getDirection();
        BlockState state = level.getBlockState(pos);
        // The same checks as the vanilla bucket's pickup; a refused pickup is left to the bucket.
        if (!level.mayInteract(player, pos) || !player.mayUseItemAt(pos.relative(side), side, held)
                || !(state.getBlock() instanceof BucketPickup pickup)) {
            return;
        }
        ItemStack picked = pickup.pickupBlock(player, level, pos, state);
        if (picked.isEmpty()) {
            return;
        }
        player.awardStat(Stats.ITEM_USED.get(held.getItem()));
        pickup.getPickupSound(state).ifPresent(sound -> player.playSound(sound, 1.0F, 1.0F));
        level.gameEvent(player, GameEvent.FLUID_PICKUP, pos);
        player.setItemInHand(event.getHand(),
                ItemUtils.createFilledResult(held, player, SeaWaterBuckets.fromOceanPickup(picked, mode)));
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide()));
    }
}
