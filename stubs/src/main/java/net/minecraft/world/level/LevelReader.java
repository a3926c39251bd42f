// Stand-in for Minecraft's LevelReader (the game can't be had here).
package net.minecraft.world.level;

/** A read-only view of a level's blocks. */
public interface LevelReader extends BlockGetter {
}
