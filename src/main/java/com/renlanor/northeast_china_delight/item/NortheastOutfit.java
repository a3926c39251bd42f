package com.renlanor.northeast_china_delight.item;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;

/**
 * Perks of the full set: large basin on the head, floral jacket on the chest,
 * wooden mallet in the main hand and big pot lid in the offhand.
 */
public final class NortheastOutfit {
    public static final float LID_BLOCKED_FRACTION = 1.0F;

    /** Mallet daze: Slowness II for 2 seconds. */
    private static final int DAZE_TICKS = 40;
    private static final int DAZE_AMPLIFIER = 1;
    /** Knockback strength added to a mallet hit. */
    private static final float EXTRA_KNOCKBACK = 0.5F;
    /** Share of each offer's first cost taken off its price, at least one. */
    private static final float VILLAGER_DISCOUNT = 0.15F;

    /** Strength I granted by the full set. */
    public static final int STRENGTH_DURATION_TICKS = 100;
    public static final int STRENGTH_REFRESH_INTERVAL = 20;
    /** Strength is re-applied once its remaining duration is at most this. */
    private static final int STRENGTH_REFRESH_BELOW_TICKS = 40;

    /** Targets hit by the mallet, keyed to the game tick of the hit, awaiting their knockback event. */
    private static final Map<LivingEntity, Long> PENDING_KNOCKBACK = new WeakHashMap<>();

    private NortheastOutfit() {
    }

    public static boolean isComplete(LivingEntity entity) {
        return entity.getItemBySlot(EquipmentSlot.HEAD).is(ModItems.LARGE_BASIN.get())
                && entity.getItemBySlot(EquipmentSlot.CHEST).is(ModItems.FLORAL_JACKET.get())
                && entity.getMainHandItem().is(ModItems.WOODEN_MALLET.get())
                && entity.getOffhandItem().is(ModItems.BIG_POT_LID.get());
    }

    /**
     * Keeps Strength I on a wearer of the full set, leaving stronger or
     * longer-lasting Strength effects alone.
     */
    public static void refreshStrength(Player player) {
        // Effects are applied only on the server.
        if (player.level().isClientSide() || !isComplete(player)) {
            return;
        }
        MobEffectInstance current = player.getEffect(MobEffects.DAMAGE_BOOST);
        if (current != null
                && (current.getAmplifier() > 0 || current.getDuration() > STRENGTH_REFRESH_BELOW_TICKS)) {
            return;
        }
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, STRENGTH_DURATION_TICKS, 0));
    }

    public static void onLivingDamage(LivingDamageEvent.Post event) {
        malletHit(event.getEntity(), event.getSource());
    }

    /**
     * A direct melee hit by a full-set player dazes the target and marks it
     * for extra knockback in this tick.
     */
    private static void malletHit(LivingEntity target, DamageSource source) {
        // Only a direct melee hit counts, so projectiles and indirect damage are excluded.
        // isComplete also requires the mallet in the main hand.
        if (target.level().isClientSide() || !source.is(DamageTypes.PLAYER_ATTACK)
                || !(source.getEntity() instanceof Player player)
                || source.getDirectEntity() != player || !isComplete(player)) {
            return;
        }
        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, DAZE_TICKS, DAZE_AMPLIFIER), player);
        // The hit is keyed by the game tick so the knockback event can be matched to it. The
        // WeakHashMap keeps unloaded targets from being held in memory.
        PENDING_KNOCKBACK.put(target, target.level().getGameTime());
    }

    /** Adds the extra knockback only to a hit recorded in the same game tick. */
    public static void onKnockBack(LivingKnockBackEvent event) {
        LivingEntity target = event.getEntity();
        // The entry is removed whether or not it matches, so a stale hit never adds knockback
        // later.
        Long tick = PENDING_KNOCKBACK.remove(target);
        if (tick != null && tick == target.level().getGameTime()) {
            event.setStrength(event.getStrength() + EXTRA_KNOCKBACK);
        }
    }

    /** Lowers each offer's price by 15% of its first cost, at least one, for a full-set player. */
    public static void applyVillagerDiscount(Villager villager, Player player) {
        if (!isComplete(player)) {
            return;
        }
        for (MerchantOffer offer : villager.getOffers()) {
            // For example, a first cost of 20 takes floor(3.0) = 3 off the price. A cost of 5
            // gives floor(0.75) = 0, which is raised to 1. The negative diff lowers the price.
            offer.addToSpecialPriceDiff(-Math.max(1, Mth.floor(VILLAGER_DISCOUNT * offer.getBaseCostA().getCount())));
        }
    }
}
