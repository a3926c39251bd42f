// Stand-in for Minecraft's SimpleParticleType (the game can't be had here).
package net.minecraft.core.particles;

/** A particle type without settings: the type is its own options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    protected SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    @Override
    public SimpleParticleType getType() {
        return this;
    }
}
