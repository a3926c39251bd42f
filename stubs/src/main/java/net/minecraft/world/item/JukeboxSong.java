// Stand-in for Minecraft's JukeboxSong (the game can't be had here): a song of the data pack, read from
// {@code jukebox_song/<name>.json} (its description text is the client's and is not kept here).
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

import java.util.Optional;

public record JukeboxSong(Holder<SoundEvent> soundEvent, float lengthInSeconds, int comparatorOutput) {
    public static final Codec<JukeboxSong> DIRECT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BuiltInRegistries.SOUND_EVENT.byNameCodec().<Holder<SoundEvent>>xmap(
                    BuiltInRegistries.SOUND_EVENT::wrapAsHolder, Holder::value).fieldOf("sound_event")
                    .forGetter(JukeboxSong::soundEvent),
            Codec.FLOAT.fieldOf("length_in_seconds").forGetter(JukeboxSong::lengthInSeconds),
            Codec.INT.fieldOf("comparator_output").forGetter(JukeboxSong::comparatorOutput)
    ).apply(instance, JukeboxSong::new));

    /** The song a music disc plays, looked up in the loaded songs. */
    public static Optional<Holder<JukeboxSong>> fromStack(HolderLookup.Provider registries, ItemStack stack) {
        JukeboxPlayable playable = stack.get(DataComponents.JUKEBOX_PLAYABLE);
        return playable == null ? Optional.empty() : registries.<JukeboxSong>lookup(Registries.JUKEBOX_SONG)
                .flatMap(songs -> songs.getHolder(playable.song())).map(song -> song);
    }
}
