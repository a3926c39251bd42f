// Stand-in for Minecraft's ParticleOptions (the game can't be had here).
package net.minecraft.core.particles;

/** A particle to send: its type and settings. */
public interface ParticleOptions {
    ParticleType<?> getType();
}
