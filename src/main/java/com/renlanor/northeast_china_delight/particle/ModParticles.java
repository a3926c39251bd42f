/*
 * Declares the mod's particle types in a deferred register under the northeast_china_delight
 * namespace. The register method must hand that register to the mod event bus so the queued
 * entries are created when the particle registry fires.
 */
package com.renlanor.northeast_china_delight.particle;

import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "northeast_china_delight");

    /**
     * The supplier resolves only after registration has run. The false argument leaves the
     * particle subject to the normal particle limit.
     */
    public static final Supplier<SimpleParticleType> POT_BUBBLE =
            PARTICLES.register("pot_bubble", () -> new SimpleParticleType(false) {
            });

    private ModParticles() {
    }

    public static void register(IEventBus modBus) {
        PARTICLES.register(modBus);
    }
}
