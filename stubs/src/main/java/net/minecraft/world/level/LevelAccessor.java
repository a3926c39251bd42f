// Stand-in for Minecraft's LevelAccessor (the game can't be had here).
package net.minecraft.world.level;

/** Access to a level, as block shape updates see it. */
public interface LevelAccessor extends LevelReader {
    boolean isClientSide();
}
