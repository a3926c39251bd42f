// Stand-in for Minecraft's ColorParticleOption (the game can't be had here).
package net.minecraft.core.particles;

/** A tinted particle, such as an effect swirl. */
public record ColorParticleOption(ParticleType<ColorParticleOption> type, float red, float green, float blue)
        implements ParticleOptions {
    public static ColorParticleOption create(ParticleType<ColorParticleOption> type, float red, float green, float blue) {
        return new ColorParticleOption(type, red, green, blue);
    }

    @Override
    public ParticleType<ColorParticleOption> getType() {
        return type;
    }
}
