// Stand-in for Minecraft's ParticleOptions (the game can't be had here).
package net.minecraft.core.particles;

/** What a particle to spawn is: its type and settings. */
public interface ParticleOptions {
    ParticleType<?> getType();
}
