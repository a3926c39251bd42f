package com.renlanor.northeast_china_delight.effect;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's status effects. Greasy and refreshing are flavours left by dishes; warmth is the cosy
 * glow of hot food; nourishing heals faster the lower the health.
 */
public final class ModEffects {
    private static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "northeast_china_delight");

    public static final Supplier<MobEffect> GREASY = EFFECTS.register("greasy",
            () -> new MobEffect(MobEffectCategory.NEUTRAL, 0xD9A441) { });
    public static final Supplier<MobEffect> REFRESHING = EFFECTS.register("refreshing",
            () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0x7BC96F) { });
    public static final Supplier<MobEffect> WARMTH = EFFECTS.register("warmth",
            () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xE8703A) { });
    public static final Supplier<MobEffect> NOURISHING = EFFECTS.register("nourishing", NourishingEffect::new);

    private ModEffects() {
    }

    public static void register(IEventBus bus) {
        EFFECTS.register(bus);
    }
}
