// Stand-in for Minecraft's ParticleTypes (the game can't be had here): only the particles the mod shows.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleType<ItemParticleOption> ITEM = new ParticleType<>(false);

    private ParticleTypes() {
    }
}
