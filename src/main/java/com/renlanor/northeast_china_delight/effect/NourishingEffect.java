/*
 * A beneficial effect that heals a hurt entity by 1.0 on some ticks, more often as its health
 * ratio falls.
 */
package com.renlanor.northeast_china_delight.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/** 家常的温饱：未满血时持续回血，生命越低回得越快，满血时不生效。 */
public class NourishingEffect extends MobEffect {

    public NourishingEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xE8B93B);
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        nourish(entity);
        return true;
    }

    private void nourish(LivingEntity entity) {
        float max = entity.getMaxHealth();
        float hp = entity.getHealth();
        // Stops at full health; also skips max of zero or less, so the division below never
        // divides by zero.
        if (hp >= max || max <= 0) return;
        float ratio = hp / max;
        int interval;
        if (ratio > 0.70f) interval = 25;   // 0.5 心 / 1.25s
        else if (ratio > 0.50f) interval = 10; // 0.5 心 / 0.5s
        else if (ratio > 0.25f) interval = 6;  // 0.5 心 / 0.3s
        else interval = 3;
        // At a 0.4 ratio, interval is 6, so healing lands on every sixth tickCount; amplifier is
        // ignored.
        if (entity.tickCount % interval == 0) entity.heal(1.0f);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Runs every tick, leaving the interval check in nourish to pace healing.
        return true;
    }
}
