// Stand-in for Minecraft's BubblePopParticle (the game's renderer can't be had here).
package net.minecraft.client.particle;

import net.minecraft.core.particles.SimpleParticleType;

/** A bubble bursting on a water surface. */
public class BubblePopParticle {
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }
    }
}
