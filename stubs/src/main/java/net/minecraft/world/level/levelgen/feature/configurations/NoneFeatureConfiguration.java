// Stand-in for Minecraft's NoneFeatureConfiguration (the game can't be had here).
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;

/** The configuration of a feature that takes none: {@code {}}. */
public class NoneFeatureConfiguration implements FeatureConfiguration {
    public static final NoneFeatureConfiguration INSTANCE = new NoneFeatureConfiguration();
    public static final Codec<NoneFeatureConfiguration> CODEC = Codec.BOOL.optionalFieldOf("unused")
            .codec().xmap(unused -> INSTANCE, config -> java.util.Optional.empty());
}
