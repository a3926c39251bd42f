/*
 * Registers the mod's one music disc sound event through a deferred register. It is tied to the
 * mod event bus by register.
 */
package com.renlanor.northeast_china_delight.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "northeast_china_delight");

    /**
     * The registry name and the sound location use the same path, so the event's id matches its
     * own name.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_DISC_NORTHEAST =
            SOUNDS.register("music_disc.northeast",
                    () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("northeast_china_delight", "music_disc.northeast")));

    /**
     * Must be called with the mod event bus during setup, or the holder above never resolves.
     */
    public static void register(IEventBus eventBus) {
        SOUNDS.register(eventBus);
    }
}
