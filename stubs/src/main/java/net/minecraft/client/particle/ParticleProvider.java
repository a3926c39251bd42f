// Stand-in for Minecraft's ParticleProvider (the game's renderer can't be had here).
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

/** Makes the client-side particles of one type; the particle renderer is not rebuilt. */
public interface ParticleProvider<T extends ParticleOptions> {
}
