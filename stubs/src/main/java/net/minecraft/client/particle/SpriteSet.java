// Stand-in for Minecraft's SpriteSet (the game's renderer can't be had here): the sprites of one particle type.
package net.minecraft.client.particle;

/** Filled from the particle's texture list when the atlas is built; the stand-in builds none. */
public interface SpriteSet {
}
