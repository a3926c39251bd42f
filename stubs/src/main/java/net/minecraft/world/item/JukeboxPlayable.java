// Stand-in for Minecraft's JukeboxPlayable (the game can't be had here): the song a music disc plays.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;

public record JukeboxPlayable(ResourceKey<JukeboxSong> song) {
}
