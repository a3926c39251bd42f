// Stand-in for Minecraft's ParticleOptions (the game can't be had here).
package net.minecraft.core.particles;

/** A particle to show, with its settings. */
public interface ParticleOptions {
    ParticleType<?> getType();
}
