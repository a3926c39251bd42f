// Stand-in for Minecraft's FeatureConfiguration (the game can't be had here).
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
