/*
 * Tracks, for each living entity, how long its current item use was set to last, and exposes that
 * value through UseDurationData. On the side that runs startUsingItem, the value is taken from
 * useItemRemaining after vanilla has set it, and stopUsingItem resets it to 0. On clients, a sync
 * of the living-entity flags fills it in if nothing was recorded yet, after first passing a
 * player's remaining time through DishEffectEvents.applyFlavorSlowdown. The redirect in
 * shouldTriggerItemUseEffects compares against the largest of the item's base duration, the
 * recorded duration and the remaining time.
 */
package com.renlanor.northeast_china_delight.mixin;

import com.renlanor.northeast_china_delight.effect.DishEffectEvents;
import com.renlanor.northeast_china_delight.entity.UseDurationData;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Records the use duration when an entity starts using an item. On clients,
 * the duration is derived when the synced living-entity flags change.
 * <p>
 * The recorded duration is used so that item use effects still trigger when
 * the remaining use time exceeds the item's base use duration.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityUseDurationMixin implements UseDurationData {
    /**
     * A value of 0 means nothing is recorded; the client sync path relies on this to decide
     * whether to fill it in.
     */
    @Unique private int ncd$activeUseDuration;

    @Shadow @Final protected static EntityDataAccessor<Byte> DATA_LIVING_ENTITY_FLAGS;
    @Shadow protected ItemStack useItem;
    @Shadow protected int useItemRemaining;

    @Override
    public int ncd$getActiveUseDuration() {
        return ncd$activeUseDuration;
    }

    @Inject(method = "startUsingItem", at = @At("TAIL"))
    private void northeast_china_delight$recordStartUseDuration(InteractionHand hand, CallbackInfo ci) {
        // Injected at TAIL so useItemRemaining already holds vanilla's value; it is clamped to be
        // non-negative, and an empty use item records 0.
        ncd$activeUseDuration = useItem.isEmpty() ? 0 : Math.max(0, useItemRemaining);
    }

    @Inject(method = "stopUsingItem", at = @At("TAIL"))
    private void northeast_china_delight$clearUseDuration(CallbackInfo ci) {
        ncd$activeUseDuration = 0;
    }

    @Inject(method = "onSyncedDataUpdated", at = @At("TAIL"))
    private void northeast_china_delight$syncRemoteUseDuration(EntityDataAccessor<?> key, CallbackInfo ci) {
        // Only the living-entity flags carry the using-item state, so any other synced key returns
        // early.
        if (!DATA_LIVING_ENTITY_FLAGS.equals(key)) {
            return;
        }

        LivingEntity self = (LivingEntity) (Object) this;
        if (!self.level().isClientSide) {
            return;
        }

        // When the flags say the entity has stopped using an item, the record is cleared so the
        // next use starts from 0.
        if (!self.isUsingItem()) {
            ncd$activeUseDuration = 0;
        } else if (ncd$activeUseDuration <= 0 && !useItem.isEmpty()) {
            if (self instanceof Player player) {
                // A player's remaining time is replaced by the slowed value before it is recorded,
                // so the recorded duration and the countdown agree.
                useItemRemaining = DishEffectEvents.applyFlavorSlowdown(
                        player, useItem.getItem(), useItemRemaining);
            }
            ncd$activeUseDuration = Math.max(0, useItemRemaining);
        }
    }

    @Redirect(
            method = "shouldTriggerItemUseEffects",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/item/ItemStack;getUseDuration(Lnet/minecraft/world/entity/LivingEntity;)I"
            )
    )
    private int northeast_china_delight$effectiveUseEffectsDuration(ItemStack stack, LivingEntity entity) {
        int base = stack.getUseDuration(entity);
        // For example, with a base of 32, a recorded 48 and a remaining 40, vanilla compares
        // against 48 instead of 32.
        return Math.max(base, Math.max(ncd$activeUseDuration, useItemRemaining));
    }
}
