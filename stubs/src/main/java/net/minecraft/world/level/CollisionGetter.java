// Stand-in for Minecraft's CollisionGetter (the game can't be had here).
package net.minecraft.world.level;

/** A world asked where entities collide with blocks. */
public interface CollisionGetter extends BlockGetter {
}
