/*
 * Turns a dish's flavour info into the list of effects that eating a whole portion gives, with
 * fixed durations in ticks.
 */
package com.renlanor.northeast_china_delight.effect;

import com.renlanor.northeast_china_delight.util.DdEffects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;

/**
 * 口味 → 效果：吃一整份菜得到的效果列表。
 */
public final class DishEffects {
    /** 普通菜的效果时长：60 秒。 */
    public static final int DISH_TICKS = 1200;
    /** 大盆菜的效果时长：90 秒。 */
    public static final int FEAST_TICKS = 1800;
    /** 食材多的油腻菜吃完犯懒：10 秒缓慢。 */
    public static final int SLOWNESS_TICKS = 200;

    /** One effect a dish gives; amplifier 0 is level I. */
    public record Applied(Holder<MobEffect> effect, int durationTicks, int amplifier) {
    }

    private DishEffects() {
    }

    public static List<Applied> of(DishFlavors.Info info) {
        List<Applied> effects = new ArrayList<>();
        if (info.feast()) {
            // 大盆菜：生命提升 II 与急迫，从不缓慢
            effects.add(new Applied(MobEffects.HEALTH_BOOST, FEAST_TICKS, 1));
            effects.add(new Applied(MobEffects.DIG_SPEED, FEAST_TICKS, 0));
        } else if (info.flavor() == DishFlavors.Flavor.GREASY) {
            // 油腻菜：生命提升 I；食材多于 3 种才缓慢
            effects.add(new Applied(MobEffects.HEALTH_BOOST, DISH_TICKS, 0));
            if (info.ingredients() > 3) {
                effects.add(new Applied(MobEffects.MOVEMENT_SLOWDOWN, SLOWNESS_TICKS, 0));
            }
        }
        // Feasts keep the longer 1800-tick time for their flavour effect as well.
        effects.add(new Applied(DdEffects.hold(info.flavor().effect()), info.feast() ? FEAST_TICKS : DISH_TICKS, 0));
        return effects;
    }
}
