/*
 * Declares a deferred registry for data component types and puts one boolean component type on it.
 * Callers reach the type through the SEA_WATER supplier, which resolves only after register has
 * attached the registry to the mod event bus and registration has run.
 */
package com.renlanor.northeast_china_delight.item;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the persistent, network-synchronized boolean "sea_water" item
 * component.
 */
public final class LegacySeaWater {
    private static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "northeast_china_delight");

    /**
     * Codec.BOOL stores the flag in saved item data, and ByteBufCodecs.BOOL sends it to clients.
     */
    public static final Supplier<DataComponentType<Boolean>> SEA_WATER = COMPONENTS.register(
            "sea_water",
            () -> DataComponentType.<Boolean>builder()
                    .persistent(Codec.BOOL)
                    .networkSynchronized(ByteBufCodecs.BOOL)
                    .build());

    private LegacySeaWater() {
    }

    public static void register(IEventBus modEventBus) {
        // Must be called during mod construction, before the registry events fire.
        COMPONENTS.register(modEventBus);
    }
}
