/*
 * Watches client sound playback and tells the lyrics overlay when the northeast music disc track
 * starts, before the engine handles the sound.
 */
package com.renlanor.northeast_china_delight.mixin;

import com.renlanor.northeast_china_delight.client.LyricsHudOverlay;
import com.renlanor.northeast_china_delight.util.DdIds;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SoundEngine.class)
public class SoundEngineMixin {
    private static final ResourceLocation NORTHEAST_SOUND =
            DdIds.of("northeast_china_delight", "music_disc.northeast");

    @Inject(method = "play", at = @At("HEAD"))
    private void onPlay(SoundInstance sound, CallbackInfo ci) {
        // The sound's resource location must match exactly; every other sound passes through
        // untouched, and playback is never cancelled.
        if (sound.getLocation().equals(NORTHEAST_SOUND)) {
            LyricsHudOverlay.onRecordStarted(sound);
        }
    }
}
