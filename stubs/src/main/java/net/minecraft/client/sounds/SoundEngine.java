// Stand-in for Minecraft's SoundEngine (the game's client can't be had here): keeps which sounds are
// playing; no audio is made.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

import java.util.HashSet;
import java.util.Set;

public class SoundEngine {
    private final Set<SoundInstance> playing = new HashSet<>();

    public void play(SoundInstance sound) {
        playing.add(sound);
    }

    public boolean isActive(SoundInstance sound) {
        return playing.contains(sound);
    }

    public void stop(SoundInstance sound) {
        playing.remove(sound);
    }
}
