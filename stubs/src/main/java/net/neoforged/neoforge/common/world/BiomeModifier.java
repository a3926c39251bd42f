// Stand-in for NeoForge's BiomeModifier (NeoForge can't be had here): a data pack's change to biomes, from
// neoforge/biome_modifier; JSON names its serializer in {@code type}. The stand-in generates no chunks, so
// the modifiers are only read.
package net.neoforged.neoforge.common.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public interface BiomeModifier {
    Codec<BiomeModifier> DIRECT_CODEC = NeoForgeRegistries.BIOME_MODIFIER_SERIALIZERS.byNameCodec()
            .dispatch("type", BiomeModifier::codec, codec -> codec);

    MapCodec<? extends BiomeModifier> codec();
}
