// Stand-in for Minecraft's SuspiciousStewEffects (the game can't be had here): the effects a stew gives.
package net.minecraft.world.item.component;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

import java.util.List;

public record SuspiciousStewEffects(List<Entry> effects) {
    public SuspiciousStewEffects {
        effects = List.copyOf(effects);
    }

    public record Entry(Holder<MobEffect> effect, int duration) {
        public MobEffectInstance createEffectInstance() {
            return new MobEffectInstance(effect, duration);
        }
    }
}
