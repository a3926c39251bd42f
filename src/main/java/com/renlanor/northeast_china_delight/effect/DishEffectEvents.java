package com.renlanor.northeast_china_delight.effect;

import com.renlanor.northeast_china_delight.util.DdEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

/**
 * 吃菜的口味规则：吃完给效果；已有油腻再吃油腻菜、已有爽口再吃爽口菜，吃得慢、摆盘菜两口间隔也长。
 */
public final class DishEffectEvents {
    /** 腻了：用时与冷却都延长一半。 */
    private static final int CLOYED_PERCENT = 150;

    private DishEffectEvents() {
    }

    /**
     * The eating time for this dish: longer when the player already has its cloying flavour's
     * effect, otherwise unchanged. Both sides compute it from the same synced effects.
     */
    public static int applyFlavorSlowdown(Player player, Item item, int useTicksRemaining) {
        return lengthenWhenCloyed(player, item, useTicksRemaining);
    }

    /** The wait before the next bite of a placed dish, by the same rule as the eating time. */
    public static int applyPlacedFlavorCooldown(Player player, Item dishItem, int baseCooldownTicks) {
        return lengthenWhenCloyed(player, dishItem, baseCooldownTicks);
    }

    private static int lengthenWhenCloyed(Player player, Item item, int ticks) {
        DishFlavors.Info info = DishFlavors.of(item);
        boolean cloyed = info != null && info.flavor().cloying() && DdEffects.hasEffect(player, info.flavor().effect());
        return cloyed ? ticks * CLOYED_PERCENT / 100 : ticks;
    }

    /** A whole dish eaten from the hand gives all of its effects. */
    public static void applyDishEffects(Player player, Item dishItem) {
        DishFlavors.Info info = DishFlavors.of(dishItem);
        if (info == null) {
            return;
        }
        for (DishEffects.Applied applied : DishEffects.of(info)) {
            player.addEffect(DdEffects.instance(applied.effect(), applied.durationTicks(), applied.amplifier()));
        }
    }

    /**
     * One bite of a placed dish of totalBites bites gives that share of each effect's time, added to
     * what is left of the same effect at the same level, so the whole dish gives the whole time.
     */
    public static void applyPlacedDishEffects(Player player, Item dishItem, int totalBites) {
        DishFlavors.Info info = DishFlavors.of(dishItem);
        if (info == null) {
            return;
        }
        int bites = Math.max(1, totalBites);
        for (DishEffects.Applied applied : DishEffects.of(info)) {
            MobEffectInstance current = player.getEffect(applied.effect());
            int left = current != null && current.getAmplifier() == applied.amplifier() ? current.getDuration() : 0;
            player.addEffect(DdEffects.instance(applied.effect(),
                    left + applied.durationTicks() / bites, applied.amplifier()));
        }
    }
}
