/*
 * Static helpers that accept a mob effect as either a Holder or a Supplier and forward to the
 * vanilla entity and registry calls. Each Supplier overload converts its argument with hold and
 * then takes the same path as its Holder overload, so both kinds of reference reach the entity as
 * a Holder.
 */
package com.renlanor.northeast_china_delight.util;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/**
 * 药水效果调用封装类
 * DdEffects：用于统一封装 MobEffect 与 MobEffectInstance 相关调用。
 */
public final class DdEffects {

    private DdEffects() {
    }

    /**
     * @param effect Holder<MobEffect>
     * @return Holder<MobEffect>
     */
    public static Holder<MobEffect> hold(Holder<MobEffect> effect) {
        return effect;
    }

    /** @param effect Supplier<MobEffect> */
    @SuppressWarnings("unchecked")
    public static Holder<MobEffect> hold(Supplier<MobEffect> effect) {
        // This is only a cast: it succeeds only when the supplier object also implements Holder,
        // and any other supplier throws ClassCastException here.
        return (Holder<MobEffect>) effect;
    }

    
    public static Optional<Holder<MobEffect>> holder(ResourceLocation id) {
        // The id is looked up in the built-in effect registry; an unregistered id gives an empty
        // Optional, and the map only widens the reference type to Holder.
        return BuiltInRegistries.MOB_EFFECT.getHolder(id)
                .map(h -> (Holder<MobEffect>) h);
    }

    
    public static MobEffectInstance instance(
            Holder<MobEffect> effect, int durationTicks, int amplifier) {
        // The flags mean not ambient, visible particles and a shown icon; for example, 200 ticks
        // at amplifier 1 is ten seconds of level II.
        return new MobEffectInstance(effect, durationTicks, amplifier, false, true, true);
    }

    
    public static MobEffectCategory category(MobEffectInstance inst) {
        return inst.getEffect().value().getCategory();
    }

    

        /** Holder overload */
    public static boolean hasEffect(LivingEntity entity, Holder<MobEffect> effect) {
        return entity.hasEffect(effect);
    }

    /** Supplier overload */
    public static boolean hasEffect(LivingEntity entity, Supplier<MobEffect> effect) {
        return entity.hasEffect(hold(effect));
    }

        /** Holder overload */
    public static MobEffectInstance getEffect(LivingEntity entity, Holder<MobEffect> effect) {
        return entity.getEffect(effect);
    }

    /** Supplier overload */
    public static MobEffectInstance getEffect(LivingEntity entity, Supplier<MobEffect> effect) {
        return entity.getEffect(hold(effect));
    }

        /** Holder overload */
    public static void removeEffect(LivingEntity entity, Holder<MobEffect> effect) {
        entity.removeEffect(effect);
    }

    /** Supplier overload */
    public static void removeEffect(LivingEntity entity, Supplier<MobEffect> effect) {
        entity.removeEffect(hold(effect));
    }
}
