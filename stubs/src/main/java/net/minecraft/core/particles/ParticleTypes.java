// Stand-in for Minecraft's ParticleTypes (the game can't be had here): the particles the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleType<ItemParticleOption> ITEM = new ParticleType<>("item");

    private ParticleTypes() {
    }
}
